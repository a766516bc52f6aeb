/*
 * Starts WODService whenever this receiver gets a broadcast, whatever the intent's action is.
 */
package com.beldato.fitness.wodbox.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent = new Intent(context, WODService.class);
        context.startService(startServiceIntent);
    }

}
