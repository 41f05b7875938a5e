/*
 * Supplies the window title from the model of the active panel of the chart window's subchart
 * manager; the secondary title is always empty.
 */
package com.ib.chart;

import com.ib.chart.gui.ChartPanelView;
import com.ib.chart.subchart.SubchartManager;

import java.awt.Window;

import veldaren.TitleBarProvider;

/**
 * Provides the title text of the active subchart.
 *
 */
class ChartTitleProvider extends TitleBarProvider {

    final ChartWindow chartWindow;

    ChartTitleProvider(ChartWindow cw, Window parent) {
        super(parent);
        this.chartWindow = cw;
    }

    @Override
    public String getSecondaryTitle() {return "";}

    @Override
    public String getTitle() {
        boolean b = ChartWindow.isGuardClear();
        SubchartManager subchartMgr = ChartWindow._access$700(this.chartWindow);
        // With the guard clear, a missing subchart manager or a missing active panel yields an
        // empty title instead of a dereference of null.
        if (b)
            if (subchartMgr == null) {
            return "";
        } else {
                subchartMgr = ChartWindow._access$700(this.chartWindow);
            }
        
        ChartPanelView p = subchartMgr.getActivePanel();
        if (b) {
            if (p == null)
            return "";
        }
        
        return p.getModel().getTitleText();
    }
}
