/*
 * On any broadcast it receives, arms a one-shot wakeup alarm ten seconds ahead that sends the
 * SERVICEACTION broadcast to ServiceReceiver, then asks AppUtils to schedule a job.
 */
package com.draritro.batterychargingslideshowfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import compat.core.app.AppUtils;

public class NetworkUpdatesReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // elapsedRealtime counts from boot including deep sleep, matching ELAPSED_REALTIME_WAKEUP;
        // at 500000 ms the alarm fires at 510000.
        long timeInMillis = SystemClock.elapsedRealtime() + 10000;
        Intent intent2 = new Intent(context, ServiceReceiver.class);
        intent2.setAction("com.sampledev.batterychargingslideshowfree.ServiceReceiver.SERVICEACTION");
        // Request code 61 with FLAG_CANCEL_CURRENT cancels the PendingIntent from any earlier call
        // with the same intent before making a new one.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, PendingIntent.getBroadcast(context, 61, intent2, PendingIntent.FLAG_CANCEL_CURRENT));
        AppUtils.scheduleJob(context);
    }
}
