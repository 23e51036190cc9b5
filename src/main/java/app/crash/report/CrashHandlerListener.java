/*
 * Handles an uncaught exception by submitting a CrashReportTask to the reporter's executor and
 * blocking until that task finishes. The wait happens while this thread holds the CrashReporter's
 * monitor, so crashes on several threads at once are reported one after another, never
 * interleaved.
 */
package app.crash.report;

import java.util.Date;
import java.util.Objects;

public class CrashHandlerListener implements UncaughtHandler.ExceptionHandler {
   public final CrashReporter reportManager;

   @Override
   public void handleException(u5.c_2 crashContext, Thread thread, Throwable throwable) {
         CrashReporter reportManager = this.reportManager;
         synchronized (reportManager) {
            Objects.toString(throwable);
            thread.getName();
            // This time is taken when the crash is handled and is passed to the task together with
            // the throwable, the thread and the context.
            Date date = new Date();

            j4.i_2 reportTask = reportManager.executor.submit(
                    new CrashReportTask(reportManager, date, throwable, thread, crashContext));

            // Wait for the report to be written; a failure while waiting must not hide the original crash
            try {
               TaskAwaiter.await(reportTask);
            } catch (Exception ignored) {
            }
         }
   }

   public CrashHandlerListener(final CrashReporter reportManager) {
      this.reportManager = reportManager;
   }
}
