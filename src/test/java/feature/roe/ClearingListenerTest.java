package feature.roe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.clearing.ClearingEvent;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/** The clearing rules of a rapid order entry line offer their symbols and check the typed one. */
class ClearingListenerTest {

    private static DerivativeCacheEntry symbol(String name) {
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(55, name);
        return entry;
    }

    @Test
    void rulesFillTheSymbolBoxAndMarkAnUnknownSymbol() throws Exception {
        OrderPanel[] panel = new OrderPanel[1];
        ClearingController[] controller = new ClearingController[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new OrderPanel(SpeedType.STOCKS, null, null);
            controller[0] = new ClearingController(panel[0], SpeedType.STOCKS);
        });
        try {
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(panel[0].isClearingPending(), "the line stops waiting once rules arrive");
            WatermarkComboBox<String> box = OrderPanel.getSymbolBox(panel[0]);
            ClearingEvent rules = ClearingEvent.fromDefinitions(new OrderBatch(java.util.List.of(symbol("AAPL"), symbol("IBM"))));

            SwingUtilities.invokeAndWait(() -> {
                box.getEditor().setItem("MSFT");
                new ClearingListener(controller[0]).accept(rules);
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(2, box.getItemCount());
            assertEquals("AAPL", box.getItemAt(0));
            assertEquals("MSFT", box.getEditorText(), "the typed text is kept");
            assertFalse(box.isValidField());

            SwingUtilities.invokeAndWait(() -> {
                box.getEditor().setItem("IBM");
                new ClearingListener(controller[0]).accept(rules);
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(box.isValidField());
        } finally {
            panel[0].destroy();
        }
    }
}
