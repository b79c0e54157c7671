package unnamed;

import android.os.AsyncTask;

/* Runs AsyncTasks in parallel on AsyncTask's thread pool. */
public class AsyncTasks {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
