/*
 * Checks how the app keeps its background work alive: the daily job, SlideshowService starts, the
 * connectivity alarm and the notification action. assertScheduledAndStarted is the shared check
 * run after MainActivity setup, after the job runs itself, and after a network broadcast and its
 * alarm fire.
 */
package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;
import com.draritro.batterychargingslideshowfree.ui.SlideShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** The daily job is pending and SlideshowService was (re)started. */
    private void assertScheduledAndStarted() {
        // The job with id 1 must run SchedulingService every 86400000 ms, which is 24 hours.
        // getNextStartedService takes one start off Robolectric's queue, so each call of this
        // check needs a fresh start of SlideshowService.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(SchedulingService.class.getName(), job.getService().getClassName());
        assertEquals(86400000, job.getIntervalMillis());
        assertEquals(SlideshowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void mainActivitySchedulesTheJobAndStartsTheService() {
        MainActivityTest.battery(50);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertScheduledAndStarted();
    }

    @Test
    public void theJobSchedulesItselfAgain() {
        // Running the job returns false, yet it leaves the job pending again and starts the
        // service.
        assertFalse(Robolectric.buildService(SchedulingService.class).create().get().onStartJob(null));
        assertScheduledAndStarted();
    }

    @Test
    public void aNetworkChangeSetsTheAlarmThatRestartsTheService() throws Exception {
        // Idling the main looper delivers the connectivity broadcast to its receiver before the
        // checks run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertScheduledAndStarted();

        // The broadcast also sets an ELAPSED_REALTIME_WAKEUP alarm whose PendingIntent targets
        // ServiceReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ServiceReceiver.class.getName(), fired.getComponent().getClassName());

        // Firing the alarm's PendingIntent by hand must reschedule the job and start the service
        // once more.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertScheduledAndStarted();
    }

    @Test
    public void theNotificationPictureOpensTheSlideshow() {
        // An explicit broadcast to ServiceReceiver with the "transformation" action must open
        // SlideShowActivity.
        app.sendBroadcast(new Intent(app, ServiceReceiver.class).setAction("transformation"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
    }
}
