/*
 * Calls the stored callable, casts its result to j4.i_2 and registers a callback on it. Depending
 * on m(), that callback passes j() to completer.a.o or i() to completer.a.p.
 */
package app.crash.report;

import java.util.concurrent.Callable;

public class CallableTaskRunner implements Runnable {
    public final Callable task;
    public final j4.j_2 completer;

    @Override
    public void run() {
        try {
            j4.i_2 result = (j4.i_2) this.task.call();
            result.e(new j4.a_2() {
                @Override
                public Object b(j4.i_2 t) {
                    if (t.m()) {
                        completer.a.o(t.j());
                    } else {
                        completer.a.p(t.i());
                    }
                    return null;
                }
            });
        }
        catch (Exception e) {
            // This also catches a ClassCastException when the callable's result is not a j4.i_2,
            // so that case reaches completer.a.p as well.
            this.completer.a.p(e);
        }
    }

   public CallableTaskRunner(final Callable task, final j4.j_2 completer) {
      this.task = task;
      this.completer = completer;
   }
}
