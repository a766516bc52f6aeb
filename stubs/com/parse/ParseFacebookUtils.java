// Stand-in for the Parse SDK's Facebook utilities. No Facebook here: logIn opens the stub login
// screen, and finishAuthentication links the account signed in there (its first Facebook sign-in
// counts as new). A linked user's Facebook identity is its objectId and email.
package com.parse;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.Session;
import com.parse.ui.LoginActivity;

import java.util.Collection;

public final class ParseFacebookUtils {
    private static LogInCallback pendingCallback;

    private ParseFacebookUtils() {
    }

    public static void initialize(String appId) {
        Log.d("ParseFacebookUtils", "initialize " + appId);
    }

    public static boolean isLinked(ParseUser user) {
        return user.facebookLinked;
    }

    public static Session getSession() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null && user.facebookLinked ? new Session(user.getObjectId(), user.getEmail()) : null;
    }

    public static void logIn(Collection<String> permissions, Activity activity, int requestCode, LogInCallback callback) {
        pendingCallback = callback;
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
        LogInCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        ParseUser user = ParseUser.getCurrentUser();
        if (resultCode == Activity.RESULT_OK && user != null) {
            if (!user.facebookLinked) {
                user.facebookLinked = true;
                user.isNew = true; // first Facebook sign-in of this identity
            }
            callback.done(user, null);
        } else {
            callback.done(null, null);
        }
    }
}
