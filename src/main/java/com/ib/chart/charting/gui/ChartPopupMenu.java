package com.ib.chart.charting.gui;

import veldaren.JtsPopupMenu;

/**
 * The right-click menu of a chart window's charts.
 */
@SuppressWarnings("serial")
public class ChartPopupMenu extends JtsPopupMenu {

    public ChartPopupMenu() {
        super();
    }
}
