package me.welretor.job;

import android.content.Context;

import com.path.android.jobqueue.JobManager;

/**
 * The app's one queue of background jobs that talk to the backend.
 */
public class ApiJobManager {

    private static JobManager sJobManager;

    public static synchronized JobManager getInstance(Context context) {
        if (sJobManager == null) {
            sJobManager = new JobManager(context.getApplicationContext());
        }
        return sJobManager;
    }
}
