/*
 * Callback that passes j() to completer.b when task.m() is true, and i() to completer.a otherwise;
 * it always returns null.
 */
package app.crash.report;

public class TaskResultHandler implements j4.a_2 {
   public final j4.j_2 completer;

   @Override
   public Object b(j4.i_2 task) {
      if (task.m()) {
         this.completer.b(task.j());
      } else {
         this.completer.a(task.i());
      }
      return null;
   }

   public TaskResultHandler(final j4.j_2 completer) {
      this.completer = completer;
   }
}
