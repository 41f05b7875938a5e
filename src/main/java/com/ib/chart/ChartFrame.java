package com.ib.chart;

import belvalio.chart.ChartWindowSetting;

/**
 * A chart window with its own window settings, as the window menu actions see it.
 */
public interface ChartFrame extends ChartHost {

    /** The settings of the window itself, such as where the hot buttons show. */
    ChartWindowSetting chartWindowSetting();

    /** Shows the hot buttons where the window settings say. */
    void onShowHotButtons();

    /** Rebuilds the toolbar after a window setting changed. */
    void updateToolbar();
}
