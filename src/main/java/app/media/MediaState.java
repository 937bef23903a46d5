package app.media;

import android.media.MediaPlayer;

/**
 * Player plus two flags: prepared starts false and enabled starts true.
 */
public class MediaState {
    public MediaPlayer player;
    public boolean prepared = false;
    public boolean enabled = true;
}
