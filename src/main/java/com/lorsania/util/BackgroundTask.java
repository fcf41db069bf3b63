package com.lorsania.util;

/**
 * A task in the shape of AsyncTask: doInBackground runs on the ThreadPool, onProgressUpdate and
 * onPostExecute run on the main thread. Unlike AsyncTask, publishProgress is public so helpers of
 * the task can report progress. Started through AsyncTaskHelper.execute.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    /**
     * Called on the main thread with the values given to publishProgress.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Called on the main thread with doInBackground's result.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Nothing cancels a BackgroundTask, so doInBackground's check always goes on.
     */
    public final boolean isCancelled() {
        // Always false, because nothing here ever cancels a task.
        return false;
    }

    /**
     * May be called from doInBackground's thread; onProgressUpdate gets the values on the main
     * thread.
     */
    @SafeVarargs
    public final void publishProgress(Progress... values) {
        // Posted, so values arrive after doInBackground has moved on. Posts from one thread keep
        // their order, so earlier progress reaches onProgressUpdate before onPostExecute.
        UIUtil.getMainHandler().post(new ProgressUpdateRunnable<Progress>(this, values));
    }

    final void execute(Priority priority, Params... params) {
        // No guard against reuse: each call queues another run of doInBackground.
        ThreadPool.execute(new BackgroundTaskRunnable<Params, Result>(this, params), priority);
    }
}
