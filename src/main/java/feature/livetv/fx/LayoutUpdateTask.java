package feature.livetv.fx;

/**
 * The delayed relayout of a player: sizes it to its media again and lays it out.
 */
class LayoutUpdateTask implements Runnable {

    final LiveTVFXPlayer player;

    LayoutUpdateTask(LiveTVFXPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.isDestroyed()) {
            return;
        }
        player.updatePreferredSize();
        player.revalidate();
        player.repaint();
    }
}
