package trader.order.warning;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import trader.order.proc.OrderTransmitter;
import veldaren.LabelPanel;

/** The HTML warning of an order: shown in one pane and marked as shown. */
class HtmlWarningTest {

    private static Order order() {
        return new Order(new Contract2(8901, "HTW", ColumnFilter.STOCK, "SMART", "USD"), "U100");
    }

    @Test
    void populateShowsTheTitleInOnePaneAndShowingMarksTheOrder() throws Exception {
        Order order = order();
        HtmlWarning warning = new HtmlWarning(order);
        SwingUtilities.invokeAndWait(() -> {
            LabelPanel panel = new LabelPanel();
            warning.populate(panel);
            warning.populate(panel);
            assertEquals(1, panel.getComponentCount(), "a repeated populate does not stack panes");
            assertTrue(panel.getComponent(0) instanceof JTextPane);
        });
        assertFalse(warning.isAvailable(), "kept out of the regular warning list");
        warning.onShow();
        assertTrue(order.isWarningRegistered(OrderTransmitter.HTML_WARNING));
    }
}
