package jclient.record;

import java.awt.Rectangle;
import java.awt.Window;

/**
 * Where a market data snapshot is shown: next to the screen bounds of what asked for it, over
 * its window, and whether an alert is to be made from it.
 */
public interface SnapshotPlacement {

    /** Screen bounds of what asked for the snapshot; null for none. */
    Rectangle getBounds();

    /** The window the snapshot is shown over; null for none. */
    Window getOwner();

    /** Whether the user asked for an alert to be made from the snapshot. */
    boolean isCreateAlert();
}
