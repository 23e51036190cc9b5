/*
 * Shows a slider for choosing a speeding threshold in whole kph under a title given by the caller,
 * and passes the chosen value to the host activity. The slider position is the threshold itself.
 * Title and threshold are public fields that are saved and restored when the dialog is recreated.
 * OK sends the value, Cancel reports cancellation, and every dismissal also calls
 * onSpeedingThresholdDismissed.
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
import androidx.fragment.app.DialogFragment;

public class SpeedingThresholdDialog extends DialogFragment {
    /**
     * This class sets title and threshold only from saved state, so their first values come in
     * through these fields.
     */
    public String title;
    public int threshold;
    // Listener to parent activity
    public interface SpeedingThresholdDialogListener {
        void onSpeedingThresholdConfirmed(int newThresholdValue);
        void onSpeedingThresholdCancelled();
        void onSpeedingThresholdDismissed();
    }
    public SpeedingThresholdDialogListener listener;

    public SeekBar thresholdSeekBar;
    public TextView currentValueText;

    public SpeedingThresholdDialog(){
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Build dialog window
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View v = inflater.inflate(R.layout.dialog_speeding_threshold, null);

        // Restore must come before setTitle and setProgress below, otherwise a recreated dialog
        // would show no title and a slider at 0.
        if (savedInstanceState != null){
            threshold = savedInstanceState.getInt("curValue");
            title = savedInstanceState.getString("dialogTitle");
        }
        builder.setView(v);
        builder.setTitle(this.title);
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                if (listener != null)
                    listener.onSpeedingThresholdCancelled();
            }
        });
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                if (listener != null)
                    listener.onSpeedingThresholdConfirmed(threshold);
            }
        });

        thresholdSeekBar = (SeekBar)v.findViewById(R.id.seek_bar);
        currentValueText = (TextView)v.findViewById(R.id.cur_value_text);
        
        thresholdSeekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;
                // Position maps one to one onto kph, so the slider range defined in the layout
                // bounds the threshold.
                threshold = progress;
                updateValueText();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }));
        // A setProgress call from code reports fromUser false, so the listener leaves threshold
        // unchanged.
        thresholdSeekBar.setProgress(threshold);
        updateValueText();
        return builder.create();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a descriptive
            // ClassCastException.
            listener = (SpeedingThresholdDialog.SpeedingThresholdDialogListener) context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement SpeedingThresholdDialogListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateDialog.
        outState.putInt("curValue", threshold);
        outState.putString("dialogTitle", title);
    }

    public final void updateValueText(){
        currentValueText.setText(threshold + " " + getString(R.string.kph));
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // AlertDialog buttons also dismiss the dialog, so after OK or Cancel the host gets this
        // callback as well.
        if (listener != null)
            listener.onSpeedingThresholdDismissed();
        super.onDismiss(dialog);
    }
}
