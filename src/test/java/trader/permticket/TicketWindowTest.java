package trader.permticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.Order;
import jfix.ColumnFilter;
import talnozo.Fraction;
import trader.permticket.embed.PersistentOrderTicket;
import veldaren.wintab.HotkeyHandler;
import veldaren.wintab.WintabTab;

/** The ticket window: its title and its refresh when its panel changes. */
class TicketWindowTest {

    private static int conids = 95_000;

    private PersistentOrderTicket ticket;
    private PositionEntry controller;
    private TicketWindow window;

    @BeforeEach
    void open() {
        ticket = new PersistentOrderTicket(new HotkeyHandler() {
            @Override
            public WintabTab getActiveTab() {
                return null;
            }

            @Override
            public trader.common.hotkey.HotkeyHandler getHotkeyHandler() {
                return null;
            }
        });
        controller = new PositionEntry(ticket, new AbstractContent() {
            @Override
            public ContentCopySettings getCopySettings() {
                return null;
            }
        }, null, null);
        window = new TicketWindow(controller, null);
    }

    @AfterEach
    void close() {
        window.onWindowClosed(null);
        window.destroy();
    }

    private static Contract2 listed(String symbol) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), ++conids, ColumnFilter.STOCK), 1, null);
        c.setSymbol(symbol);
        c.setExchange("SMART");
        c.setCurrency("USD");
        ClientContext.getInstance().getContracts().register(c);
        return c;
    }

    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theTitleIsTheOrderLineWithItsSideOnlyOnceTheActionIsOneSided() throws Exception {
        assertEquals("Order Entry", window.getTitle());

        Order order = new Order(listed("IBM"), "U1234");
        order.setQuantity(new Fraction(100));
        ticket.setSettings(order);
        settle();
        assertSame(order, window.getOrder());
        String title = window.getTitle();
        assertTrue(title.startsWith("100 IBM"), title);
        assertFalse(title.contains("BUY"), title);

        ticket.setOneSidedAction(true);
        assertTrue(window.getTitle().startsWith("BUY 100 IBM"), window.getTitle());
        assertEquals(window.getTitle(), window.getTabTitle());
    }

    @Test
    void aNewPanelInTheWindowRefreshesTheContractSummary() throws Exception {
        Contract2 msft = listed("MSFT");
        ticket.setContract(msft);
        JLabel summary = (JLabel) controller.getSummaryComponent();
        assertEquals("", summary.getText());

        window.setModel(new TicketPanel(ticket, null));
        settle();
        assertEquals(msft.getDisplayText(), summary.getText());
    }
}
