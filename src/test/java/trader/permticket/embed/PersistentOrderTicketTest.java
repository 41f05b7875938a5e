package trader.permticket.embed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.holder.SideHolder;
import trader.common.data.CorpActionSecDefProcessor.CorpActionObserver;
import trader.permticket.OrderEntryMode;
import trader.permticket.flowline.FlowlineEvent;
import veldaren.wintab.HotkeyHandler;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabTab;

/** The persistent ticket model: the contract and order it shows, and the events its parts hear. */
class PersistentOrderTicketTest {

    private static final HotkeyHandler NO_TAB = new HotkeyHandler() {
        @Override
        public WintabTab getActiveTab() {
            return null;
        }

        @Override
        public trader.common.hotkey.HotkeyHandler getHotkeyHandler() {
            return null;
        }
    };

    private static int conids = 93_000;

    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<Boolean> onEdt = new CopyOnWriteArrayList<>();
    private PersistentOrderTicket ticket;

    private static Contract2 contract(String symbol) {
        return new Contract2(++conids, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    @BeforeEach
    void open() {
        ticket = new PersistentOrderTicket(NO_TAB);
        ticket.addListener(WintabEventListener.of(e -> {
            OrderTicketEvent event = (OrderTicketEvent) e;
            heard.add(event.getType() + (event.getContract() == null ? "" : " " + event.getContract().getSymbol()));
            onEdt.add(SwingUtilities.isEventDispatchThread());
        }));
    }

    @AfterEach
    void close() {
        ticket.destroy();
    }

    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void aSelectedContractBecomesTheTicketsRecordWithoutAnOrderYet() {
        Contract2 ibm = contract("IBM");
        ticket.setContract(ibm);
        assertSame(ibm, ticket.getRecord());
        assertTrue(ticket.canShowOrder());
        assertFalse(ticket.hasOrder());
    }

    @Test
    void anOrderHandedToTheTicketIsEditedOnItsFlowLineWithoutASide() throws Exception {
        Order order = new Order(contract("MSFT"), "U1234");
        ticket.setSettings(order);
        settle();
        assertSame(order, ticket.getSettings());
        assertSame(order.getContract(), ticket.getRecord());
        assertTrue(ticket.getFlowline().isReady());
        assertEquals(OrderEntryMode.MODE_1_BUY_SELL_ACTION, ticket.getEntryMode());
        assertEquals(Character.valueOf('0'), order.getAttribute(SideHolder.KEY));

        // the same order again is no newer request, so another order shown meanwhile stays
        Order other = new Order(contract("AAPL"), "U1234");
        ticket.getFlowline().setOrder(other, null);
        ticket.setSettings(order);
        settle();
        assertSame(other, ticket.getSettings());
    }

    @Test
    void listenersHearEventsOnTheEventThreadAndAnOrderEventStampsTheOrderShown() throws Exception {
        Order order = new Order(contract("MSFT"), "U1234");
        ticket.setSettings(order);
        settle();
        heard.clear();
        ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER);
        settle();
        assertEquals(List.of("ORDER"), heard);
        assertTrue(onEdt.stream().allMatch(b -> b));

        // an order dispatched under the last stamp replaces the one shown; another stamp does not
        Order replacement = new Order(contract("AAPL"), "U1234");
        assertFalse(ticket.isStale(replacement, order.getStamp() + 1));
        assertTrue(ticket.isStale(replacement, order.getStamp()));
        settle();
        assertSame(replacement, ticket.getSettings());
    }

    @Test
    void flowLineEventsBecomeTicketEvents() throws Exception {
        ticket.setSettings(new Order(contract("MSFT"), "U1234"));
        ticket.setOneSidedAction(false);
        settle();
        heard.clear();
        ticket.getFlowline().fireFlowlineEvent(FlowlineEvent.Type.BOTTOM_HIDDEN);
        ticket.getFlowline().fireFlowlineEvent(FlowlineEvent.Type.REQUEST_OPEN);
        settle();
        assertEquals(List.of("RESIZE_REQUEST", "ORDER"), heard);

        // locking the flow line makes the ticket show the contract of its order, and one sided
        Order order = new Order(contract("ORCL"), "U1234");
        ticket.getFlowline().setOrder(order, null);
        ticket.getFlowline().setLocked(true);
        assertSame(order.getContract(), ticket.getRecord());
        heard.clear();
        ticket.getFlowline().fireFlowlineEvent(FlowlineEvent.Type.REQUEST_OPEN);
        settle();
        assertEquals(List.of("ORDER", "ONE_SIDED_ACTION"), heard);
        assertTrue(ticket.oneSidedAction());
    }

    @Test
    void corporateActionsAndMarketDataAreToldForTheTicketsOwnContractOnly() throws Exception {
        Contract2 ibm = contract("IBM");
        ticket.setContract(ibm);
        CorpActionObserver.EC.notify(contract("OTHER"));
        CorpActionObserver.EC.notify(ibm);
        settle();
        PersistentOrderTicket.recordListenerOf(ticket).onMarketData(null);
        settle();
        assertEquals(List.of("CORP_ACTION IBM", "MARKET_DATA_PERMISSION"), heard);
    }

    @Test
    void aTicketWithoutTradingPermissionOrDestroyedTakesNoContracts() throws Exception {
        Contract2 ibm = contract("IBM");
        ticket.onPermissionChanged(false);
        assertFalse(ticket.acceptsRecord(ibm));
        ticket.onPermissionChanged(true);
        assertTrue(ticket.acceptsRecord(ibm));

        ticket.setContract(ibm);
        ticket.destroy();
        assertFalse(ticket.acceptsRecord(ibm));
        assertTrue(Contract2.isEmpty(ticket.getRecord()));
        ticket.setOneSidedAction(true);
        settle();
        assertTrue(heard.isEmpty());
    }
}
