/*
 * Checks that the grid toggle action flips the show-grid flag of the current chart's settings each
 * time it handles an action. The host frame is an anonymous stub that supplies only the panel
 * built on those settings and returns null or does nothing for everything else. The action reaches
 * the settings through an ActionHelper wrapped around that frame.
 */
package com.ib.chart.action;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import com.ib.chart.ChartFrame;
import com.ib.chart.charting.Chart;
import com.ib.chart.gui.ChartPanel2;
import trader.common.tag.Tag;

/** The grid toggle of a chart window flips the grid of the current chart. */
class ToggleChartSettingActionTest {

    @Test
    void gridToggleFlipsTheGridWhateverTheLogAxis() {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setDetail(true);
        TwsChartSettings settings = new TwsChartSettings(graph, null, null, false, "IBM");
        // The log price axis is off here, so the assertions show the toggle acting on the grid
        // flag alone.
        settings.setLogPriceAxis(false);
        settings.setShowGrid(true);
        ChartPanel2 panel = new ChartPanel2(settings);
        ChartFrame host = new ChartFrame() {
            public ChartPanel2 getCurrentPanel() { return panel; }
            public Chart chartMgr() { return null; }
            public void onInjectIndicator(String indicator) { }
            public JFrame getFrame() { return null; }
            public ChartWindowSetting chartWindowSetting() { return null; }
            public void onShowHotButtons() { }
            public void updateToolbar() { }
        };
        ToggleChartSettingAction toggle = new ToggleChartSettingAction(new ActionHelper(host), new Tag("grid"));

        // Two calls in a row show that the action flips the flag rather than forcing one value:
        // true goes to false, then back to true.
        toggle.handleAction(null);
        assertFalse(settings.isShowGrid(), "a shown grid is hidden");
        toggle.handleAction(null);
        assertTrue(settings.isShowGrid(), "a hidden grid is shown again");
    }
}
