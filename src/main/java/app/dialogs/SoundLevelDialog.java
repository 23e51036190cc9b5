/*
 * Shows a dialog for adjusting two sound levels: the device music-stream volume, which is written
 * to AudioManager as soon as the upper slider moves, and a relative level from 0.0 to 1.0 that is
 * only held in relativeVolume. A test button plays an alert through SoundPlayer at the relative
 * level on soundChannel, so the user hears both settings together. OK hands both values to the
 * host activity through SoundLevelDialogListener. Cancel and dismissal report cancellation, and
 * dismissal also stops the test sound. The host must implement the listener, and onCreateDialog
 * must run before onDismiss because it creates the player.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import air.StrelkaSD.R;
import androidx.appcompat.app.AlertDialog;
import app.config.AppSettings;
import androidx.fragment.app.DialogFragment;
import app.sound.SoundPlayer;

public class SoundLevelDialog extends DialogFragment {

    // Listener to parent activity
    public interface SoundLevelDialogListener {
        /**
         * Receives the stream volume as a raw stream index widened from int, not as a percentage,
         * together with the 0.0 to 1.0 relative level.
         */
        void onSoundLevelConfirmed(
            float globalVolume,
            float relativeVolume
        );
        void onSoundLevelCancelled();
    }
    public SoundLevelDialogListener mListener;

    public int globalVolume; // stream volume, displayed in percents of the maximum
    /**
     * Nothing in this class assigns relativeVolume or soundChannel except state restore, so their
     * starting values come in through these public fields.
     */
    public float relativeVolume; // 0.0 -- 1.0, displayed in percents
    public int soundChannel; // channel used to test current settings

    public SeekBar globalSeekBar;
    public SeekBar relativeSeekBar;
    public Button soundTestButton;
    public TextView globalValueText;
    public TextView relativeValueText;

    public AppSettings appSettings;
    public SoundPlayer mSoundPlayer;
    public AudioManager audioManager;

    /**
     * Range of the music stream read from AudioManager in onCreateDialog; maxVolume is the divisor
     * for the percentage label.
     */
    public int maxVolume;
    public int minVolume;

    public SoundLevelDialog(){
        // Keeps the shared settings so the test button can read the audio-focus preference.
        appSettings = AppSettings.getInstance();
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // Runs on every dismissal, so the host gets onSoundLevelCancelled here as well as from the
        // Cancel button; mSoundPlayer is created in onCreateDialog, which must already have run.
        if (mListener != null)
            mListener.onSoundLevelCancelled();
        mSoundPlayer.stop();
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A host that does not implement the listener fails here with a descriptive
        // ClassCastException, at attach time rather than at the first callback.
        try{
            mListener = (SoundLevelDialog.SoundLevelDialogListener)context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement SoundLevelDialogListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // These keys must match the ones read back in onCreateDialog.
        outState.putInt("globalVolume", globalVolume);
        outState.putFloat("relativeVolume", relativeVolume);
        outState.putInt("soundChannel", soundChannel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Build dialog window
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_sound_level, null);
        builder.setView(v);
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null)
                        mListener.onSoundLevelConfirmed(globalVolume, relativeVolume);
                }
            });
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null)
                        mListener.onSoundLevelCancelled();
                }
            });

        // Restore state
        if (savedInstanceState != null){
            // The restored global volume is replaced below by the stream's current volume, which
            // already holds any change made with the slider; relativeVolume and soundChannel have
            // no other source after recreation.
            globalVolume = savedInstanceState.getInt("globalVolume");
            relativeVolume = savedInstanceState.getFloat("relativeVolume");
            soundChannel = savedInstanceState.getInt("soundChannel");
        }

        // Create UI
        globalSeekBar = (SeekBar)v.findViewById(R.id.seek_bar_global);
        relativeSeekBar = (SeekBar)v.findViewById(R.id.seek_bar_relative);
        globalValueText = (TextView)v.findViewById(R.id.global_value);
        relativeValueText = (TextView)v.findViewById(R.id.relative_value);
        soundTestButton = (Button)v.findViewById(R.id.btn_sound_test);
        mSoundPlayer = new SoundPlayer();

        // Only STREAM_MUSIC is read and changed; getStreamMinVolume exists only from Android 9, so
        // older versions fall back to 0.
        audioManager = (AudioManager)requireContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        } else {
            minVolume = 0;
        }

        // SeekBar.setMin exists only from Android 8; on older versions the slider starts at 0
        // whatever minVolume is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            globalSeekBar.setMin(minVolume);

        }
        globalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        globalSeekBar.setMax(maxVolume);
        globalSeekBar.setProgress(globalVolume);
        globalSeekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekbar, int progress, boolean fromUser){
                // updateDisplay calls setProgress, which fires this listener with fromUser false;
                // returning early stops those programmatic updates from writing the stream volume
                // again.
                if (!fromUser)
                    return;
                int previousGlobalVolume = globalVolume;
                globalVolume = progress;
                try {
                    // FLAG_SHOW_UI also shows the system volume panel, and the change takes effect
                    // at once, before OK is pressed.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, globalVolume, AudioManager.FLAG_SHOW_UI);
                }
                catch (SecurityException ex) {
                    // can be thrown if we try to set volume while
                    // phone is in do not disturb mode
                    globalVolume = previousGlobalVolume;
                    String message = getString(R.string.overall_volume_change_error_do_not_disturb_state);
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                }
                // After a failed write this moves the slider back to the previous value.
                updateDisplay();
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onStopTrackingTouch(SeekBar seekBar){
            }
        }));
        relativeSeekBar.setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser){
                if (!fromUser)
                    return;
                // Slider positions are hundredths, so progress 35 gives 0.35.
                relativeVolume = (float)progress / 100.0f;
                updateDisplay();
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onStopTrackingTouch(SeekBar seekBar){
            }
        }));
        soundTestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Stopping first keeps repeated taps from overlapping; the alert uses the current
                // unconfirmed relative level and channel, plus the audio-focus setting.
                mSoundPlayer.stop();
                mSoundPlayer.announceAlert(
                    1,
                    1,
                    60,
                    500,
                    false,
                    relativeVolume,
                    soundChannel,
                    appSettings.isRequestAudioFocus()
                );
            }
        });

        // Initialize ui values
        updateDisplay();
        return builder.create();
    }

    /**
     * Pushes the fields into both sliders and labels. The global label is a percentage of
     * maxVolume: index 9 of 15 gives round(60.0) = 60%. A relative level of 0.35 becomes slider
     * position 35 and the label 35%.
     */
    public final void updateDisplay(){
        relativeSeekBar.setProgress(Math.round(relativeVolume * 100.0f));
        globalSeekBar.setProgress(globalVolume);
        globalValueText.setText(Math.round((float)globalVolume/ (float) maxVolume * 100) + "%");
        relativeValueText.setText(Math.round(relativeVolume * 100) + "%");
    }
}
