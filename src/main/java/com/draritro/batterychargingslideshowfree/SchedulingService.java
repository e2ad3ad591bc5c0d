/*
 * A job that, when run, schedules the next job through AppUtils and returns false to report its
 * work already finished.
 */
package com.draritro.batterychargingslideshowfree;

import android.app.job.JobParameters;
import android.app.job.JobService;

import compat.core.app.AppUtils;

public class SchedulingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AppUtils.scheduleJob(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
