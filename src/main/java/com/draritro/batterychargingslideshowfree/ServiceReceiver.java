/*
 * Handles two broadcast actions. The service action goes to compat AppUtils.scheduleJob, which
 * restarts SlideshowService and schedules the daily job again. The "transformation" action starts
 * SlideShowActivity, and any other action is ignored.
 */
package com.draritro.batterychargingslideshowfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draritro.batterychargingslideshowfree.ui.SlideShowActivity;

import compat.core.app.AppUtils;

/**
 * Receives NetworkUpdatesReceiver's alarm, which restarts SlideshowService, and the notification's
 * picture tap ("transformation"), which opens the slideshow.
 */
public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left, so a null action simply fails the comparison.
        if ("com.sampledev.batterychargingslideshowfree.ServiceReceiver.SERVICEACTION".equals(intent.getAction())) {
            AppUtils.scheduleJob(context);
        } else if ("transformation".equals(intent.getAction())) {
            Intent slideshow = new Intent(context.getApplicationContext(), SlideShowActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK
            // clears the task before the slideshow starts in it.
            slideshow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(slideshow);
        }
    }
}
