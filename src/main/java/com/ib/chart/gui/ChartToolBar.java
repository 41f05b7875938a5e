package com.ib.chart.gui;

import jtoolbar.JtsToolbar;

/**
 * The toolbar of a chart window; it does not float.
 */
@SuppressWarnings("serial")
public class ChartToolBar extends JtsToolbar {

    public ChartToolBar(String name) {
        super(name, false);
    }
}
