package feature.livetv.fx;

import javafx.scene.media.MediaView;

/**
 * Runs on the FX thread when a player is destroyed: takes its media view out of the scene and
 * detaches it from the shared media player.
 */
class RemoveMediaViewTask implements Runnable {

    final LiveTVFXPlayer player;
    final MediaView mediaView;

    RemoveMediaViewTask(LiveTVFXPlayer player, MediaView mediaView) {
        this.player = player;
        this.mediaView = mediaView;
    }

    @Override
    public void run() {
        if (mediaView == null) {
            return;
        }
        player.removeMediaView(mediaView);
        // The media player belongs to the manager and may still feed other players.
        mediaView.setMediaPlayer(null);
    }
}
