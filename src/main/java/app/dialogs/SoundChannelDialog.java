package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import air.StrelkaSD.R;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import app.config.AppSettings;
import app.sound.SoundPlayer;

/**
 * Picks the audio channel of the alerts, as SoundPlayer numbers them: 1 music, 2 notification,
 * 3 alarm, 4 voice call (list positions 0 to 3). Tapping a channel plays a test alert on it at
 * the relative volume; OK reports the channel to the host activity.
 */
public class SoundChannelDialog extends DialogFragment {

    // Listener to parent activity
    public interface SoundChannelDialogListener {
        void onSoundChannelConfirmed(int channel);
        void onSoundChannelDismissed();
    }
    public SoundChannelDialogListener listener;

    public int soundChannel; // 1 - 4
    public float relativeVolume; // 0.0 -- 1.0, volume of the test alert

    public SoundPlayer soundPlayer = new SoundPlayer();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            soundChannel = savedInstanceState.getInt("soundChannel");
            relativeVolume = savedInstanceState.getFloat("relativeVolume");
        }
        String[] choices = new String[]{
                getString(R.string.sound_channel_music),
                getString(R.string.sound_channel_notification),
                getString(R.string.sound_channel_alarm),
                getString(R.string.sound_channel_voice_call)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.settings_sound_channel));
        builder.setSingleChoiceItems(choices, soundChannel - 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                soundChannel = which + 1;
                // Stop first so repeated taps do not overlap test sounds.
                soundPlayer.stop();
                soundPlayer.announceAlert(1, 1, 60, 500, false, relativeVolume, soundChannel, AppSettings.getInstance().isRequestAudioFocus());
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onSoundChannelConfirmed(soundChannel);
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SoundChannelDialog.SoundChannelDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SoundChannelDialogListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("soundChannel", soundChannel);
        outState.putFloat("relativeVolume", relativeVolume);
    }

    /**
     * Fires on every dismissal, in addition to any confirm callback. Stopping the player keeps a
     * test sound from outliving the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null)
            listener.onSoundChannelDismissed();
        soundPlayer.stop();
        super.onDismiss(dialog);
    }
}
