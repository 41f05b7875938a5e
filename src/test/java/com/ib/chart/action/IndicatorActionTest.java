package com.ib.chart.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import com.ib.chart.ChartHost;
import com.ib.chart.charting.Chart;
import com.ib.chart.gui.ChartPanel2;
import com.ib.indicators.trix.TRIXIndicator;

import jclient.ClientContext;
import solleza.indicator.IndicatorDescriptor;

/** A chart study action: it adds its indicator to the chart only when the indicator's plugin may run, and is enabled for a known graph. */
class IndicatorActionTest {

    private final ClientContext session = new ClientContext(null);
    private final List<String> injected = new ArrayList<>();
    { ClientContext.install(session); }

    @AfterEach void uninstall() { ClientContext.install(null); }

    static class Study extends TRIXIndicator {
        @Override public String getId() { return "MYSTUDY"; }
        @Override public String getGroup() { return "Custom_Studies"; }
        @Override public boolean isAvailable() { return true; }
    }

    private ChartHost host(TwsGraphSettings primary) {
        Chart chart = new Chart(primary == null ? new TwsChartSettings() : new TwsChartSettings(primary, null, null, true, "t"), null, null);
        return new ChartHost() {
            public ChartPanel2 getCurrentPanel() { return null; }
            public Chart chartMgr() { return chart; }
            public void onInjectIndicator(String indicator) { injected.add(indicator); }
            public javax.swing.JFrame getFrame() { return null; }
        };
    }

    @Test
    void runnablePluginAddsItsStudyToTheChart() {
        Study study = new Study();
        session.getPlugins().getIndicatorRegistry().register(study);
        IndicatorAction action = new IndicatorAction(host(new TwsGraphSettings(true)), new IndicatorDescriptor(study), 1);
        assertTrue(action.isEnabled());
        action.onAction();
        assertEquals(List.of("MYSTUDY"), injected);
    }

    @Test
    void unknownPluginAddsNothingAndNoGraphDisables() {
        IndicatorDescriptor descriptor = new IndicatorDescriptor(new Study());
        new IndicatorAction(host(new TwsGraphSettings(true)), descriptor, 1).onAction();
        assertEquals(List.of(), injected, "a plugin the session does not know is neither run nor offered");
        assertFalse(new IndicatorAction(host(null), descriptor, 1).isEnabled());
    }
}
