/*
 * Queues sound file names from assets/sounds/ and plays them one at a time through a single
 * MediaPlayer. The announce methods append names and start playback only when no player exists;
 * each completion releases the player and pulls the next name, so the queue drains in order.
 * Volume, channel and focus choice come from the call that starts an idle player and stay until
 * the queue empties. Audio focus, when asked for, is dropped when the queue empties or stop is
 * called.
 */
package app.sound;

import air.StrelkaSD.MainApplication;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;

/**
 * Plays the named sounds of assets/sounds/ one after another on the chosen channel (1 music,
 * 2 notification, 3 alarm, 4 voice call) at the relative volume, optionally holding the audio
 * focus while the queue plays.
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Indexed by channel: 1 music, 2 notification, 3 alarm, 4 voice call; slot 0 is also music.
     */
    public static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL};
    public final ArrayList<String> queue = new ArrayList<>();
    /**
     * Non-null exactly while a sound is loaded or playing; startIfIdle uses this as the busy flag.
     */
    public MediaPlayer mediaPlayer;
    public float volume = 1.0f;
    public int channel = 1;
    public boolean requestAudioFocus = false;
    public int alertDistance;
    public long lastAmbushAlertTime;
    public long lastGpsFoundTime;
    public long lastTruckAlertTime;
    private boolean focusHeld;
    private final AudioManager.OnAudioFocusChangeListener focusListener = change -> {
    };

    public void playNext() {
        if (queue.isEmpty()) {
            abandonFocus();
            return;
        }
        String name = queue.remove(0);
        AudioManager audioManager = (AudioManager) MainApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        // Channels outside 0..4 play as music, e.g. channel 7 reads STREAMS[1].
        int stream = STREAMS[channel >= 0 && channel < STREAMS.length ? channel : 1];
        if (requestAudioFocus && !focusHeld) {
            // Requested once per run; focusHeld stays false if the request is refused, so the next
            // sound asks again.
            focusHeld = audioManager.requestAudioFocus(focusListener, stream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        try (AssetFileDescriptor descriptor = MainApplication.appContext.getAssets().openFd("sounds/" + name)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(stream);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("GPS_Antiradar", "SoundPlayer: cannot play " + name + ": " + e);
            // A missing or unplayable file is skipped: its name was already removed, so the
            // recursion ends once the queue is empty.
            release();
            playNext();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        release();
        playNext();
    }

    public void stop() {
        queue.clear();
        release();
        abandonFocus();
    }

    public void announceGpsLost(float volume, int channel, boolean requestAudioFocus) {
        queue.add("gps_lost.mp3");
        startIfIdle(volume, channel, requestAudioFocus);
    }

    /**
     * Announces a camera: its type, a rear-facing hint for direction types 3 and 4, the speed
     * limit rounded to tens, the distance rounded to hundreds and whether more cameras follow.
     * A limit or distance of 0 is left out.
     */
    public void announceAlert(int type, int directionType, int speedLimit, int distance, boolean multiple, float volume, int channel, boolean requestAudioFocus) {
        queue.add("cam_type_" + type + ".mp3");
        if (directionType == 3 || directionType == 4) {
            queue.add("cam_back.mp3");
        }
        if (speedLimit > 0) {
            // Rounded to tens and clamped to 20..130: 64 gives round(6.4)*10 = 60, 12 gives 10
            // then 20, 150 gives 130.
            queue.add("speed_" + Math.min(Math.max(Math.round(speedLimit / 10.0f) * 10, 20), 130) + ".mp3");
        }
        if (distance > 0) {
            // Rounded to hundreds and clamped to 100..1500: 530 gives 500, 40 gives 0 then 100,
            // 1760 gives 1800 then 1500.
            queue.add("distance_" + Math.min(Math.max(Math.round(distance / 100.0f) * 100, 100), 1500) + ".mp3");
        }
        if (multiple) {
            queue.add("multiple_cams.mp3");
        }
        startIfIdle(volume, channel, requestAudioFocus);
    }

    private void startIfIdle(float volume, int channel, boolean requestAudioFocus) {
        // While a sound plays, new names just wait in the queue, and this call's volume, channel
        // and focus settings are ignored.
        if (mediaPlayer == null) {
            this.volume = volume;
            this.channel = channel;
            this.requestAudioFocus = requestAudioFocus;
            playNext();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states, such as after a failed
                // prepare; release still runs after it.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void abandonFocus() {
        if (focusHeld) {
            ((AudioManager) MainApplication.appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
            focusHeld = false;
        }
    }
}
