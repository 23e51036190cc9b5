/*
 * Lets the user pick a speed calibration factor between 0.8 and 1.2 with a slider. It previews the
 * factor as the speed that would be shown for a GPS reading of 100 kph. The factor lives in the
 * public calibration field, which is assigned here only by the slider and by state restore. OK
 * sends the factor to the host activity and Cancel reports cancellation. Every dismissal also
 * calls onSpeedCalibrationDismissed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import air.StrelkaSD.R;
import androidx.appcompat.app.AlertDialog;
import app.data.MessageBuilder;
import androidx.fragment.app.DialogFragment;

public class SpeedCalibrationDialog extends DialogFragment {

    // Listener to parent activity
    public interface SpeedCalibrationDialogListener {
        void onSpeedCalibrationConfirmed(float newCalibrationValue);
        void onSpeedCalibrationCancelled();
        void onSpeedCalibrationDismissed();
    }

    public SpeedCalibrationDialogListener mListener;

    /// Controls
    public SeekBar speedSeekBar;
    public TextView gpsSpeedText;
    public TextView displaySpeedText;

    // Data
    public float calibration; // 0.8 - 1.2

    // Constructor
    public SpeedCalibrationDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build dialog window
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_speed_calibration, null);
        builder.setView(v);
        builder.setTitle(getString(R.string.speed_calibration));
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onSpeedCalibrationCancelled();
                    }
                }
            });
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onSpeedCalibrationConfirmed(calibration);
                    }
                }
            });

        // Create controls
        speedSeekBar = (SeekBar)v.findViewById(R.id.seek_bar);
        gpsSpeedText = (TextView)v.findViewById(R.id.speed_by_gps_value);
        displaySpeedText = (TextView)v.findViewById(R.id.speed_on_display_value);
        speedSeekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;
                final float minK = 0.8f;
                final float spread = 0.4f;
                // Linear mapping onto 0.8 to 1.2: progress 0 gives 0.8, 50 gives 50 * 0.4 / 100 +
                // 0.8 = 1.0, and 100 gives 1.2.
                calibration = progress * spread / 100 + minK;
                updateLabels();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }));

        // Restore data
        if (savedInstanceState != null) {
            // Restoring after the listener is installed is harmless, because the setProgress below
            // is not from the user and the listener ignores it.
            calibration = savedInstanceState.getFloat("speedCalibration");
        }

        // Set control values
        int sliderPos;
        // Inverse of the listener's mapping: calibration 1.1 gives (1.1 - 0.8) / 0.4 * 100 = 75.
        sliderPos = (int)Math.round((calibration - 0.8) / 0.4 * 100.0);
        speedSeekBar.setProgress(sliderPos);
        updateLabels();

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a descriptive
            // ClassCastException.
            mListener = (SpeedCalibrationDialog.SpeedCalibrationDialogListener)context;
        }
        catch(ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SpeedCalibrationDialogListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("speedCalibration", calibration);
    }

    public final void updateLabels(){
        // The GPS label is fixed at 100 kph and the display label scales it by the factor, so 1.05
        // shows 105 kph.
        int displaySpeedInt = Math.round(100 * calibration);
        displaySpeedText.setText(displaySpeedInt + " " + getString(R.string.kph));
        gpsSpeedText.setText(MessageBuilder.start("100 ").append(getString(R.string.kph)).toString());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // AlertDialog buttons also dismiss the dialog, so after OK or Cancel the host gets this
        // callback as well as the button's own.
        if (mListener != null)
            mListener.onSpeedCalibrationDismissed();
        super.onDismiss(dialog);
    }
}
