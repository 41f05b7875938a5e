package feature.quotedetails.graphical.ui.tile;

import jutils.StringUtils;
import jutils.async.SnapshotTimeoutTask;

import twslaunch.jutils.thread.SnapshotTimer;

/**
 * Runs when a quote tile's snapshot has been shown for the whole timeout: stops the tile's timers
 * forgets the snapshot and puts the snapshot button back to its permission label.
 */
class SnapshotTimeoutHandler implements SnapshotTimeoutTask
{
    private final BaseQuoteTile tile;

    SnapshotTimeoutHandler(BaseQuoteTile tile)
    {
        this.tile = tile;
    }

    @Override
    public void run()
    {
        StringUtils.runLater(this::expire);
    }

    private void expire()
    {
        BaseQuoteTile.restartTimeout(tile, false);
        if (tile.getContract() != null)
        {
            tile.getAppState().getSnapshotCache().remove(tile.getContract());
        }
        SnapshotTimer timer = BaseQuoteTile.getTimer(tile);
        if (timer != null)
        {
            timer.cancel();
            BaseQuoteTile.setTimer(tile, null);
        }
        tile.setPermissions(BaseQuoteTile.getPermissions(tile));
    }
}
