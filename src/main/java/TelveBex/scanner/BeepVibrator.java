/*
 * Plays a short beep and vibrates the device as feedback. loadBeep must run first: it checks the
 * ringer mode to decide whether sound is allowed and prepares one MediaPlayer that is kept for
 * reuse. playBeepAndVibrate then starts that player and vibrates, and onCompletion rewinds the
 * player so the next beep plays from the start.
 */
package TelveBex.scanner;

import TelveBex.Page.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

public final class BeepVibrator implements MediaPlayer.OnCompletionListener {
    private MediaPlayer player = null;
    private boolean beepEnabled = false;
    private boolean vibrateEnabled = true;

    /**
     * Both flags are reset on every call, so a ringer switched back to normal re-enables the beep
     * at the next load. The player itself is built only once.
     */
    public final void loadBeep(Activity activity) {
        this.vibrateEnabled = true;
        this.beepEnabled = true;
        // Silent and vibrate-only ringer modes turn off the sound but leave vibration on.
        if (((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.beepEnabled = false;
        }
        if (this.beepEnabled && this.player == null) {
            // Makes the hardware volume keys adjust the music stream that the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.player = new MediaPlayer();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setOnCompletionListener(this);
            try {
                AssetFileDescriptor descriptor = activity.getResources().openRawResourceFd(R.raw.beep);
                // On this failure, and on any exception below, the half-built player is released
                // and set to null, so playBeepAndVibrate skips the sound.
                if (descriptor == null) {
                    this.player.release();
                    this.player = null;
                    return;
                }
                this.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                this.player.setVolume(0.9f, 0.9f);
                this.player.prepare();
            } catch (Resources.NotFoundException | IOException e) {
                this.player.release();
                this.player = null;
            }
        }
    }

    public final void playBeepAndVibrate(Context context) {
        if (this.beepEnabled && this.player != null) {
            this.player.start();
        }
        // No code in this class ever clears vibrateEnabled, so every call vibrates for 200 ms.
        if (this.vibrateEnabled) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
