package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.Intent;

import com.beldato.fitness.wodbox.service.WODService;

/**
 * Starts the app's background services when a launcher opens the app.
 */
public class Startup {

	public static void StartServices(Context context) {
		context.startService(new Intent(context, WODService.class));
	}
}
