package feature.livetv.fx;

import javafx.scene.media.MediaPlayer;

/**
 * Runs on the FX thread after a player is built: creates its scene and shows the media player
 * its manager is already playing, if any.
 */
class FixRequestEntry implements Runnable {

    final LiveTVFXPlayer player;

    FixRequestEntry(LiveTVFXPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (LiveTVFXPlayer.destroyedFlag(player).get()) {
            return;
        }
        LiveTVFXPlayer.rebuildFxUi(player);
        MediaPlayer mediaPlayer = FxPlayerManager.getPlayerManager(LiveTVFXPlayer.getManager(player)).get();
        if (mediaPlayer != null) {
            player.setMediaPlayer(mediaPlayer);
        }
    }
}
