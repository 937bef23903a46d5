package app.media;

import android.media.MediaPlayer;

/**
 * Player plus two flags: playing starts false and enabled starts true.
 */
public class MediaState {
    public MediaPlayer mediaPlayer;
    public boolean playing = false;
    public boolean enabled = true;
}
