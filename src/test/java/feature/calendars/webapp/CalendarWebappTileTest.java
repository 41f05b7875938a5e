package feature.calendars.webapp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderCreator;
import norrivio.Attributes;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.EditorType;
import trader.order.OrderKind;

/** An order started from the calendar window opens an order entry and is marked as made by a trading tool with a fresh id of its own. */
class CalendarWebappTileTest {

    @Test
    void eachOrderFromTheCalendarGetsItsOwnTradingToolId() throws Exception {
        AtomicReference<HotkeyHandler2> handler = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> handler.set(new CalendarWebappTabable(null).getHotkeyHandler()));
        Contract2 ibm = new Contract2(8314, "IBM", null, "SMART", "USD");

        OrderCreator first = new OrderCreator(OrderKind.DEFAULT);
        ((CalendarWebappTile) handler.get()).configureOrder(first, null, ibm, null);
        assertEquals(EditorType.ORDER_ENTRY, first.getEditorType());
        Attributes a = first.getOrder().getAttributes();
        assertTrue(a.isTradingTool());
        assertEquals(a.getTradingToolId(), a.getOriginToolId());
        assertSame(ibm, ((CalendarWebappTile) handler.get()).getLastContract(), "the tile's own set-up still runs");

        OrderCreator second = new OrderCreator(OrderKind.DEFAULT);
        ((CalendarWebappTile) handler.get()).configureOrder(second, null, ibm, null);
        Attributes b = second.getOrder().getAttributes();
        assertNotEquals(a.getTradingToolId(), b.getTradingToolId());
        assertEquals(b.getTradingToolId(), b.getOriginToolId());
        assertEquals(a.getTradingToolId(), first.getOrder().getAttributes().getOriginToolId(), "the first order keeps its id");
    }
}
