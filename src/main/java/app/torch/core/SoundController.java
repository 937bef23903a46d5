/*
 * Plays a bundled sound on a loop through one shared instance, tracking playback in a MediaState
 * and owning an optional CallbackTimer. start lazily builds the MediaState and MediaPlayer and
 * begins looping only when nothing is already playing. stop releases the player, clears both
 * references and cancels the timer, so the next start builds everything afresh.
 */
package app.torch.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import app.media.MediaState;
import app.timer.CallbackTimer;

import in.talsara.instavolumetorch.R;

// handles the looping torch sound
public class SoundController
{

    public static SoundController instance;

    public CallbackTimer timer = null;
    public MediaState player = null;


    // sound states
    public boolean enabled = true;
    /**
     * Set true by TorchController's wakelock timer while a torch session is on; stop clears it
     * when a player exists.
     */
    public boolean active = false;


    // start looping the torch sound
    public void start(Context context)
    {
        // initialize media state
        if (this.player == null) {
            this.player = new MediaState();
        }

        MediaState state = this.player;
        state.enabled = true;

        // Repeated start calls leave an already playing loop untouched instead of restarting it.
        if (!state.playing) {
            if (state.mediaPlayer == null) {
                state.mediaPlayer = MediaPlayer.create(context, R.raw.instatorch);
            }
            state.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A partial wake lock keeps the CPU running while the loop plays with the screen off.
            state.mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            state.mediaPlayer.setLooping(true);
            state.mediaPlayer.start();
            state.playing = true;
        }
    }


    // release the sound and cancel the timer
    public void stop()
    {
        // deactivate
        MediaState state = this.player;
        if (state != null) {
            if (state.playing && state.enabled) {
                MediaPlayer mediaPlayer = state.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    state.mediaPlayer = null;
                    state.playing = false;
                }
            }
            this.active = false;
        }
        this.player = null;

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }


    public static SoundController getInstance()
    {
        if (instance == null) {
            instance = new SoundController();
        }
        return instance;
    }

}
