package feature.livetv.fx;

/**
 * The delayed refresh of a player's media bounds; the bounds are read on the FX thread.
 */
class ViewBoundsTask implements Runnable {

    final LiveTVFXPlayer player;

    ViewBoundsTask(LiveTVFXPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.isDestroyed()) {
            return;
        }
        PlayerStates.runOnFxThread(new Runnable() {
            @Override
            public void run() {
                if (LiveTVFXPlayer.getMediaView(player) != null) {
                    LiveTVFXPlayer.refreshMediaBounds(player);
                }
            }
        });
    }
}
