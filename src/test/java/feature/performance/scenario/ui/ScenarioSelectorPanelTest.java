package feature.performance.scenario.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.time.Expiry;

import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.FinancialsPeriod;
import feature.performance.scenario.model.PerformanceScenarioContent;
import feature.performance.scenario.model.PerformanceScenarioController;
import feature.performance.scenario.model.PerformanceScenarioEvent;
import feature.performance.scenario.model.ScenarioWintabEvent;
import feature.performance.scenario.model.SummaryModel;
import trader.option.data.ExpiryOption;

/** The scenario selector row: picks the move size and the expiry the scenario runs to. */
class ScenarioSelectorPanelTest {

    private static final Expiry MAR = new Expiry("20270319");
    private static final Expiry JUN = new Expiry("20270618");
    private static final Expiry SEP = new Expiry("20270917");

    private final FinancialsPeriod model = new FinancialsPeriod(new PerformanceScenarioContent(null, null)) {
        @Override public trader.configuration.data.TraderConfig getTraderConfig() { return null; }
        @Override public jclient.ApplicationMode getApplicationMode() { return null; }
        @Override public pelbetec.selection.HotkeySelection getSelectionProvider() { return null; }
        @Override public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() { return null; }
        @Override public javax.swing.TransferHandler getTransferHandler() { return null; }
    };
    private final PerformanceScenarioController controller = model.getController();
    private final List<PerformanceScenarioEvent.Type> events = new ArrayList<>();
    private ScenarioSelectorPanel panel;

    private void build() throws Exception {
        SwingUtilities.invokeAndWait(() -> panel = new ScenarioSelectorPanel(model));
        controller.addListener(veldaren.wintab.WintabEventListener.of(e -> events.add(((ScenarioWintabEvent) e).getType())));
    }

    private static Expiry selectedExpiry(JComboBox<?> box) {
        return ((ExpiryOption) box.getSelectedItem()).getExpiry();
    }

    @Test
    void pickingAMoveSizeRunsThatScenario() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> ScenarioSelectorPanel.typeBoxOf(panel).setSelectedItem(PerformanceScenarioType.MOVE_30));

        assertEquals(PerformanceScenarioType.MOVE_30, model.getSettings().getScenarioType());
        assertEquals(List.of(PerformanceScenarioEvent.Type.RESULT_UPDATE), events);
    }

    @Test
    void theExpiryListFollowsTheSummaryAndShowsTheScenariosExpiry() throws Exception {
        build();
        JComboBox<?> box = ScenarioSelectorPanel.expiryBoxOf(panel);
        SummaryModel summary = controller.getSummary();
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(box.isVisible(), "hidden before any expiry is known");

            // no expiry run yet: the first one offered is shown
            summary.setExpiries(Arrays.asList(MAR, JUN, SEP));
            controller.fireEvent(PerformanceScenarioEvent.Type.CONTRACT);
            assertTrue(box.isVisible());
            assertEquals(3, box.getItemCount());
            assertTrue(MAR.sameDay(selectedExpiry(box)));

            // the scenario's own expiry wins over the current pick
            summary.setExpiry(SEP);
            controller.fireEvent(PerformanceScenarioEvent.Type.RESULT_UPDATE);
            assertTrue(SEP.sameDay(selectedExpiry(box)));

            // no expiries left: the box is emptied and hidden
            summary.setExpiries(Collections.emptyList());
            controller.fireEvent(PerformanceScenarioEvent.Type.CONTRACT);
            assertFalse(box.isVisible());
            assertEquals(0, box.getItemCount());
        });
    }

    @Test
    void pickingAnotherExpiryRunsTheScenarioToIt() throws Exception {
        build();
        JComboBox<?> box = ScenarioSelectorPanel.expiryBoxOf(panel);
        SummaryModel summary = controller.getSummary();
        summary.setExpiries(Arrays.asList(MAR, JUN, SEP));
        summary.setExpiry(MAR);
        SwingUtilities.invokeAndWait(() -> controller.fireEvent(PerformanceScenarioEvent.Type.CONTRACT));
        events.clear();

        SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(1));
        SwingUtilities.invokeAndWait(() -> { });   // the queued change task runs
        SwingUtilities.invokeAndWait(() -> { });   // and any task the refreshed list queued after it

        assertTrue(JUN.sameDay(summary.getExpiry()), "ran to " + summary.getExpiry());
        assertTrue(events.contains(PerformanceScenarioEvent.Type.RESULT_UPDATE));
    }
}
