/*
 * Starts SlideshowService and registers a persisted, daily JobScheduler job for SchedulingService
 * that needs a network that is not roaming.
 */
package compat.core.app;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draritro.batterychargingslideshowfree.SchedulingService;
import com.draritro.batterychargingslideshowfree.SlideshowService;

public class AppUtils {

    /**
     * (Re)starts SlideshowService and schedules the daily SchedulingService job, as MainActivity does.
     */
    public static void scheduleJob(Context context) {
        Intent service = new Intent(context, SlideshowService.class);
        // From Android O, a service started while the app may be in the background must go through
        // startForegroundService; the service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // setPersisted keeps the job across reboots, which requires the boot-completed permission.
        JobInfo info = new JobInfo.Builder(1, new ComponentName(context, SchedulingService.class))
                .setPeriodic(AlarmManager.INTERVAL_DAY)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                .setPersisted(true)
                .build();
        // Cancelling job 1 before scheduling makes this registration replace any earlier one.
        jobScheduler.cancel(info.getId());
        jobScheduler.schedule(info);
    }
}
