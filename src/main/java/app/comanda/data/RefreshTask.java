/*
 * Runs on the Timer's thread and posts a TaskRunnable with code 12 to the activity's handler, so
 * the work runs on that handler's thread.
 */
package app.comanda.data;

import br.com.alnerel.comanda1.MainActivity;

import java.util.TimerTask;

import app.ui.TaskRunnable;

public final class RefreshTask extends TimerTask {
    public final MainActivity activity;

    public RefreshTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.activity.handler.post(new TaskRunnable(12, this));
    }
}
