package air.StrelkaSD;

/**
 * Re-runs layout sizing on a MainActivity (kind 0). The other kind, OkHttp's pool cleanup, is kept
 * out of the build in ExecutorTaskCleanup.
 */
public final class ExecutorTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ExecutorTaskRunnable(MainActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.adjustLayoutSizes();
                return;
        }
    }
}
