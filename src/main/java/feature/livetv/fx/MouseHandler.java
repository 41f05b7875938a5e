package feature.livetv.fx;

/**
 * Runs on the Swing thread once a media view is attached: brings the player's state overlay,
 * captions and size up to date.
 */
class MouseHandler implements Runnable {

    final LiveTVFXPlayer player;

    MouseHandler(LiveTVFXPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.isDestroyed()) {
            return;
        }
        player.updateState();
    }
}
