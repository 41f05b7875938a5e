/*
 * Checks that choosing an expiry in ScenarioSelectorPanel's expiry box sets that expiry on the
 * scenario model's summary. The model is a FinancialsPeriod whose config, mode, selection, hotkey
 * and transfer hooks all return null. The box is filled and changed on the Swing event thread, and
 * the summary is read through the model's controller.
 */
package feature.performance.scenario.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.chart.spreadanalyzer.gui.SpreadAnalyzerUtils;
import com.ib.jolt.ref.time.Expiry;
import feature.font.FontType;
import feature.performance.scenario.model.FinancialsPeriod;
import feature.performance.scenario.model.PerformanceScenarioContent;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import trader.option.data.ExpiryOption;

/** Picking an expiry in the scenario selector runs the scenario to it. */
class ExpiryChangeListenerTest {

    @Test
    void theFirstPickedExpiryIsAppliedToAModelWithoutOne() throws Exception {
        FinancialsPeriod model = new FinancialsPeriod(new PerformanceScenarioContent(this, FontType.MOSAIC)) {
            @Override public trader.configuration.data.TraderConfig getTraderConfig() { return null; }
            @Override public jclient.ApplicationMode getApplicationMode() { return null; }
            @Override public pelbetec.selection.HotkeySelection getSelectionProvider() { return null; }
            @Override public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() { return null; }
            @Override public javax.swing.TransferHandler getTransferHandler() { return null; }
        };
        ScenarioSelectorPanel panel = new ScenarioSelectorPanel(model);
        Expiry expiry = new Expiry(1_900_000_000_000L);
        ExpiryOption option = ExpiryOption.create(expiry, SpreadAnalyzerUtils.getSettingLookup());
        // Items are set and one is selected inside invokeAndWait, so the selection happens on the
        // event thread before the test goes on.
        SwingUtilities.invokeAndWait(() -> {
            ScenarioSelectorPanel.expiryBoxOf(panel).setItems(List.of(option));
            ScenarioSelectorPanel.expiryBoxOf(panel).setSelectedItem(option);
        });
        // The empty second task lets anything the selection queued on the event thread run before
        // the summary is read.
        SwingUtilities.invokeAndWait(() -> { });
        // Only the day is compared, through sameDay, not the full expiry value.
        assertTrue(expiry.sameDay(model.getController().getSummary().getExpiry()));
    }
}
