/*
 * Attaches a countdown to an alert dialog at the moment it is shown. A CountDownTimer drives the
 * label of its negative button and, when time runs out, hands off to MainActivity.openNavigator.
 * Closing the dialog earlier stops the timer.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

public class CountdownDialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;

    @Override
    public void onShow(final DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The original label is captured once, so each tick rebuilds the text from it instead of
        // appending to the previous count.
        final CharSequence negBtnText = button.getText();
        // Counts down on the button for three seconds, then opens the navigator if the dialog is still shown
        new CountDownTimer(3000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up by adding one to the truncated value: 2950 ms left gives
                // 2 + 1 = 3, and 950 ms gives 0 + 1 = 1. If the dialog is gone, the timer cancels
                // itself.
                if (((AlertDialog) dialog).isShowing())
                    button.setText(String.valueOf(negBtnText) + " (" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1) + ")");
                else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The check keeps the navigator from opening after the user has already closed the
                // dialog.
                if (((AlertDialog) dialog).isShowing()) {
                    dialog.dismiss();
                    activity.openNavigator();
                }
            }
        }.start();
    }

    public CountdownDialogShowListener(MainActivity activity) {
        this.activity = activity;
    }
}
