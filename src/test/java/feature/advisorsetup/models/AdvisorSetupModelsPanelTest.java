/*
 * Builds the advisor setup models panel on the event thread while the value calculator reports
 * available and the panel's static initializing flag is set. Both global values are saved first
 * and put back in the finally block, so later tests start from their old state.
 */
package feature.advisorsetup.models;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.CellValueCalculator;
import veldaren.wintab.WintabColorSchemaStyle;

/** The advisor setup's models pane. */
class AdvisorSetupModelsPanelTest {

    @Test
    void thePaneIsBuiltWhileTheValueCalculatorIsAvailable() throws Exception {
        CellValueCalculator calculator = ClientContext.instance().getSettings().getValueCalculator();
        boolean available = calculator.isAvailable(), initializing = AdvisorSetupModelsPanel.isInitializing();
        calculator.setAvailable(true);
        AdvisorSetupModelsPanel.setInitializing(true);
        try {
            AdvisorSetupModelsPanel[] panel = new AdvisorSetupModelsPanel[1];
            // The one-element array carries the panel out of the lambda. invokeAndWait returns
            // only after the constructor has run, so the assert sees the result.
            SwingUtilities.invokeAndWait(() -> panel[0] = new AdvisorSetupModelsPanel(null, WintabColorSchemaStyle.DEFAULT));
            assertNotNull(panel[0]);
        } finally {
            calculator.setAvailable(available);
            AdvisorSetupModelsPanel.setInitializing(initializing);
        }
    }
}
