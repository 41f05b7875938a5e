package com.ib.chart.action;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.chart.ChartHost;
import com.ib.chart.charting.Chart;
import com.ib.chart.gui.ChartPanel2;
import com.ib.indicators.trix.TRIXIndicator;

import ji18n.Language;
import jclient.ClientContext;
import jplugin.IndicatorRegistry;

/** The chart's study menu: one study per group of the indicators the session registers, offered while one of them is shown, then All Studies. */
class StudyMenuGroupTest {

    private final ClientContext session = new ClientContext(null);
    private final ChartPanel2 panel = new ChartPanel2(null);
    private final ChartHost window = new ChartHost() {
        public ChartPanel2 getCurrentPanel() { return panel; }
        public Chart chartMgr() { return null; }
        public void onInjectIndicator(String indicator) { }
        public javax.swing.JFrame getFrame() { return null; }
    };
    { ClientContext.install(session); }

    @AfterEach void uninstall() { ClientContext.install(null); }

    static class Study extends TRIXIndicator {
        final String id; final boolean available;
        Study(String id, boolean available) { this.id = id; this.available = available; }
        @Override public String getId() { return id; }
        @Override public String getGroup() { return "Custom_Studies"; }
        @Override public boolean isAvailable() { return available; }
    }

    private List<String> menu() {
        JMenu menu = (JMenu) new StudyMenuGroup(window).createComponent();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            assertTrue(menu.getItem(i) instanceof JCheckBoxMenuItem, "several studies can be on at once");
            shown.add(menu.getItem(i).getText());
        }
        return shown;
    }

    @Test
    void menuOffersTheGroupsOfTheRegisteredIndicatorsThenAllStudies() {
        assertEquals(List.of("Overlays", "Indicators", Language.get("All_Studies")), menu());
        IndicatorRegistry registry = session.getCharts().getIndicatorRegistry();
        assertTrue(registry.getIndicator("TRIX") instanceof TRIXIndicator, "the chart's own indicators are registered");
        assertTrue(registry.getStatus("NO_SUCH_STUDY").isHidden(), "an unknown id is hidden");
        assertFalse(registry.getStatus("TRIX").isHidden());
    }

    @Test
    void groupIsOfferedOnlyWhileOneOfItsIndicatorsIsShown() {
        IndicatorRegistry registry = session.getPlugins().getIndicatorRegistry();
        registry.register(new Study("UNSUPPORTED", false));
        assertTrue(registry.getStatus("UNSUPPORTED").isHidden());
        assertEquals(List.of("Overlays", "Indicators", Language.get("All_Studies")), menu());

        registry.register(new Study("SUPPORTED", true));
        assertEquals(List.of("Overlays", "Indicators", "Custom_Studies", Language.get("All_Studies")), menu());
    }

    @Test
    void allStudiesOpensTheStudiesOfTheWindowsCurrentPanel() {
        List<String> fired = new ArrayList<>();
        panel.addPropertyChangeListener(ChartPanel2.OPEN_STUDIES_PROPERTY, e -> fired.add(e.getPropertyName()));
        JMenu menu = (JMenu) new StudyMenuGroup(window).createComponent();
        menu.getItem(menu.getItemCount() - 1).doClick();
        assertEquals(List.of(ChartPanel2.OPEN_STUDIES_PROPERTY), fired);
    }
}
