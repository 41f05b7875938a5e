package jsound;

/**
 * Told when a sound finished playing.
 */
public interface PlaybackListener {

    void onPlaybackFinished();
}
