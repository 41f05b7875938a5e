package feature.crossorder;

import javax.swing.JFrame;

import pelbetec.selection.HotkeySelection2;

import feature.blotter.BlotterSettings;

/**
 * The cross-order service as the blotter uses it: the session registers it as "CrossOrderMgr".
 */
public interface CrossOrderMgr {

    /**
     * Crosses the orders of the selections, made in the blotter window with the settings: the first
     * two orders selected become the two legs of the cross, which is then sent.
     */
    void open(JFrame owner, HotkeySelection2[] selections, BlotterSettings settings);
}
