/*
 * Forwards font changes to AccountChangeListener.handleFontChange for its axis, and ignores them
 * while that axis's updating flag is set.
 */
package com.ib.chart.charting.axis;

import java.awt.Font;

import jclient.FontChangeListener;

/** Passes font changes on to the axis. */
class AxisFontListener implements FontChangeListener {

    final AccountChangeListener axis;

    AxisFontListener(AccountChangeListener axis) {
        this.axis = axis;
    }

    @Override
	public void onFontChanged(Font font) {
        if (AccountChangeListener.getUpdatingFlag(axis).get()) return;
            AccountChangeListener.handleFontChange(axis);
        }
}
