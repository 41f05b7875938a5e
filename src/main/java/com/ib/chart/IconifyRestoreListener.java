package com.ib.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jutils.StringUtils;

/**
 * Handles Iconified window
 * <p>
 */
class IconifyRestoreListener extends WindowAdapter {

    final ChartWindow chartWindow;

    IconifyRestoreListener(ChartWindow cw) {
        this.chartWindow = cw;
    }

    /**
     * Iconifies the frame of the chart window as well
     *
     * @param e Invoked when windows iconified
     */
    @Override
    public void windowIconified(WindowEvent e) {
        // Iconifying this window also iconifies the frame returned by _access$800.
        ChartWindow._access$800(this.chartWindow).setExtendedState(java.awt.Frame.ICONIFIED);
    }

    /**
     * Restores window if window is presented back
     *
     * @param e Invoked when windows deiconified
     */
    @Override
    public void windowDeiconified(WindowEvent e) {
        boolean b = ChartWindow.isGuardClear();
        ChartWindow cw_ = this.chartWindow;
        if (b) {
            // On restore that frame returns to NORMAL. The window is brought to the front only
            // when StringUtils.shouldBringToFront() allows it.
            ChartWindow._access$800(cw_).setExtendedState(java.awt.Frame.NORMAL);
        if (StringUtils.shouldBringToFront()) {
                cw_ = this.chartWindow;
            } else
            return;
        }
        cw_.toFront();
    }
}
