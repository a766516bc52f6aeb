package com.beldato.fitness.wodbox.util;

import android.content.pm.PackageManager;

/**
 * Tells which store the app came from.
 */
public class DeviceIdentifierUtil {

	private static final String AMAZON_INSTALLER = "com.amazon.venezia";

	/** True when the Amazon Appstore installed this app. */
	public static boolean isAmazonStore(PackageManager packageManager) {
		try {
			return AMAZON_INSTALLER.equals(packageManager.getInstallerPackageName("com.beldato.fitness.wodbox"));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
