package feature.integratedticket.header;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.integratedticket.config.IntegratedTicketConfig;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import jclient.Contract2;
import jclient.record.TickSnapshot;
import jclient.TopView;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** The integrated ticket's header switches between its quote and compact cards and follows the quote. */
class IntegratedTicketHeaderPanelTest {

    private final IntegratedTicketConfig config = new IntegratedTicketConfig();
    private IntegratedTicketHeaderPanel panel;
    private final List<String> viewEvents = new ArrayList<>();

    private void build() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new IntegratedTicketHeaderPanel(null, config, null, null, null);
            panel.addPropertyChangeListener(IntegratedTicketHeaderPanel.PROPERTY_VIEW_CHANGED,
                    e -> viewEvents.add(e.getOldValue() + ">" + e.getNewValue()));
        });
    }

    private static OptionContract2 header(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof OptionContract2) return (OptionContract2) child;
            if (child instanceof Container) {
                OptionContract2 found = header((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The value label of the column at the index; captions and values alternate. */
    private JLabel value(int column) {
        return (JLabel) header(panel).getComponent(2 * column + 1);
    }

    @Test
    void savedViewIsRestoredAndSwitchingIsAnnounced() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(panel.isHeaderShown());
            config.setQuotePanelShown(false);
            panel.restoreView();
            panel.restoreView();
            assertFalse(panel.isHeaderShown());
            assertTrue(panel.getCurrentView() instanceof OptionContract2);
            panel.saveView();
            assertFalse(config.isQuotePanelShown());

            config.setQuotePanelShown(true);
            panel.refreshView();
            assertTrue(panel.isHeaderShown());
        });
        assertEquals(List.of("QuotePanel>HeaderPanel", "HeaderPanel>QuotePanel"), viewEvents);
    }

    @Test
    void compactCardShowsAndColoursTheQuote() throws Exception {
        config.setQuotePanelShown(false);
        build();
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        TickSnapshot up = TickSnapshot.NONE.withBid(10.0, 100).withAsk(10.5, 200)
                .withDay(10.0, 10.8, 9.9, 10.0).withLast(10.4, 300).withVolume(12345);
        SwingUtilities.invokeAndWait(() -> {
            panel.restoreView();
            panel.onActivate();
            panel.updateQuote(contract);
            contract.getMarketData().update(TopView.REGULAR, up);
            assertNotNull(header(panel));
            assertEquals("10.00", value(1).getText());
            assertEquals("10.50", value(2).getText());
            assertEquals("300", value(3).getText());
            assertEquals("0.40", value(4).getText());
            assertEquals("+4.00%", value(5).getText());
            assertEquals(OptionContract2.getPositiveColor(), value(5).getForeground());
            assertEquals("10.80", value(6).getText());
            assertEquals("12,345", value(7).getText());

            contract.getMarketData().update(TopView.REGULAR, up.withLast(9.5, -1));
            assertEquals("-5.00%", value(5).getText());
            assertEquals(Color.red, value(5).getForeground());
            assertFalse(value(3).isVisible(), "no trade size hides the size column");

            panel.onDeactivate();
            contract.getMarketData().update(TopView.REGULAR, up.withBid(11.0, 1));
            assertEquals("10.00", value(1).getText());
            panel.destroyAll();
        });
    }
}
