package air.StrelkaSD;

import tasks.Task;
import tasks.TaskQueue;
import util.TaskRunner;

/**
 * Kind 1 of ExecutorTaskRunnable, moved here unchanged: the OkHttp connection-pool cleanup loop
 * (ConnectionPool internals under renamed names). Nothing in the app starts it; it stays out of
 * the build.
 */
public final class ExecutorTaskCleanup implements Runnable {
    public final int kind;
    public final Object target;

    public ExecutorTaskCleanup(TaskQueue taskQueue) {
        this.kind = 1;
        this.target = taskQueue;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                TaskQueue taskQueue = (TaskQueue) target;
                // Loops until no tasks remain. Each pass either closes one task and retries at
                // once, or waits.
                while (true) {
                    long now = System.nanoTime();
                    long delayNanos;
                    // Closes the longest idle task once it has waited too long or too many are idle;
                    // otherwise works out how long to wait, or -1 when nothing is left to watch.
                    findDelay:
                    {
                        Task readyTask;
                        synchronized (taskQueue) {
                            readyTask = null;
                            long longestAgeNanos = Long.MIN_VALUE;
                            int idleCount = 0;
                            int busyCount = 0;
                            for (Task task : taskQueue.tasks) {
                                // A positive remaining delay counts the task as busy. Zero or less
                                // makes it idle and a candidate for closing.
                                if (taskQueue.remainingDelay(task, now) > 0) {
                                    busyCount++;
                                    continue;
                                }
                                idleCount++;
                                final long ageNanos = now - task.enqueuedAt;
                                // Keeps the idle task with the largest age since enqueuedAt.
                                if (ageNanos > longestAgeNanos) {
                                    readyTask = task;
                                    longestAgeNanos = ageNanos;
                                }
                            }
                            delayNanos = taskQueue.interval;
                            // A task is closed when the oldest idle one has reached interval, or
                            // when idle tasks exceed maxIdleTasks.
                            if (longestAgeNanos < delayNanos && idleCount <= taskQueue.maxIdleTasks) {
                                if (idleCount > 0) {
                                    // Waits only until the oldest idle task reaches interval. For
                                    // example, interval 5,000,000 ns and age 3,000,000 ns gives a
                                    // 2,000,000 ns wait.
                                    delayNanos -= longestAgeNanos;
                                    break findDelay;
                                }
                                if (busyCount > 0) {
                                    break findDelay;
                                }
                                // With no tasks at all, running is cleared under the lock and the
                                // loop exits.
                                taskQueue.running = false;
                                delayNanos = -1L;
                                break findDelay;
                            }
                            taskQueue.tasks.remove(readyTask);
                        }
                        // Closing happens outside the lock, so other threads are not held up while
                        // the resource closes.
                        TaskRunner.close(readyTask.resource);
                        delayNanos = 0L;
                    }
                    if (delayNanos == -1L) {
                        return;
                    }
                    if (delayNanos > 0L) {
                        // Object.wait takes millis plus a nanosecond remainder. For example,
                        // 2,500,000 ns becomes 2 ms and 500,000 ns.
                        long delayMillis = delayNanos / 1000000L;
                        delayNanos -= 1000000L * delayMillis;
                        synchronized (taskQueue) {
                            try {
                                // wait must hold the monitor and releases it while waiting. An
                                // interrupt just ends the wait early and the queue is re-checked.
                                taskQueue.wait(delayMillis, (int) delayNanos);
                            } catch (InterruptedException ignored) {
                               /* Ignore to let the program continue to execute */
                            }
                        }
                    }
                }
        }
    }
}
