package feature.roe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jsecdef.DerivativeCacheEntry;

/** A rapid order entry line shows the trading class and multiplier of the definition its symbol resolved to. */
class SecurityDefinitionApplierTest {

    @Test
    void aDefinitionIsShownAndClearedAgain() throws Exception {
        OrderPanel[] panel = new OrderPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new OrderPanel(SpeedType.OPTIONS, null, null));
        DerivativeCacheEntry definition = new DerivativeCacheEntry();
        definition.setField(DerivativeCacheEntry.TRADING_CLASS, "IBM");
        definition.setField(DerivativeCacheEntry.MULTIPLIER, "100");
        try {
            SwingUtilities.invokeAndWait(() -> panel[0].setDefinition(definition));
            SwingUtilities.invokeAndWait(() -> { });
            DefinitionModel model = OrderPanel.getDefinitionModel(panel[0]);
            assertEquals("IBM", model.getTradingClass());
            assertEquals(100, Double.parseDouble(model.getMultiplier()), 1e-9);

            SwingUtilities.invokeAndWait(() -> panel[0].setDefinition(null));
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(null, model.getTradingClass());
            assertEquals(null, model.getMultiplier());
        } finally {
            panel[0].destroy();
        }
    }
}
