package feature.fx;

import feature.fx.cell.AwayConnectionListener;

/**
 * Something showing currency cells that takes a cell once it has been loaded.
 */
public interface FxRefreshable {

    /** Takes a newly loaded cell, with the row it belongs to. */
    void setCell(AwayConnectionListener cell);
}
