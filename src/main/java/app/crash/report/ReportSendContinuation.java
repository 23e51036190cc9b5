/*
 * Continuation that runs with a settings object. On null it returns j4.l_2.d(null). Otherwise it
 * builds app data, queues one ReportRunnable on the reporter's executor for each stored report
 * file, and returns j4.l_2.e over two tasks: the result of sendCacheReports and the reporter's
 * sender.send.
 */
package app.crash.report;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executor;

public class ReportSendContinuation implements j4.h_2 {
   public final CrashReportTask sender;
   public final Executor executor;

   @Override
   public j4.i_2 a(Object o) throws IOException {
      v5.b_2 settings = (v5.b_2) o;
      j4.i_2 result;
      if (settings == null) {
         result = j4.l_2.d(null);
      } else {
         CrashReporter reporter = this.sender.reporter;
         Context context = reporter.context;
         q5.b_2 appData = ((SettingsProvider) reporter.settingsProvider).buildAppData(settings);


         for (File reportFile : reporter.getReportFiles()) {
            // Each file is passed to attachFile with settings.e before its send request is queued.
            CrashReporter.attachFile(settings.e, reportFile);

            r5.c_2 file = new r5.c_2(reportFile, CrashReporter.FILE_FILTER);
            // This local variable shadows the executor field. The field is the one handed to
            // sender.send below, while this one runs the per-file requests.
            ReportExecutor executor = reporter.executor;
            CrashReporter.ReportRequest req = new CrashReporter.ReportRequest(context, file, appData, true);
            executor.execute(new ReportRunnable(executor, req));
         }

         result = j4.l_2.e(Arrays.asList(new j4.i_2<?>[]{
                 CrashReporter.sendCacheReports(sender.reporter),
                 sender.reporter.sender.send(executor, c0.h_2.c(settings))}));
      }

      return result;
   }

   public ReportSendContinuation(final CrashReportTask sender, final Executor executor) {
      this.sender = sender;
      this.executor = executor;
   }
}
