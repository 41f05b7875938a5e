/*
 * Checks OrderTransmitter's account warnings against orders placed in the client's shared order
 * registry. collectWarnings and getWarnings name the account's other symbols, and addUniqueMessage
 * turns a symbol into its registered display name. Every order the test creates is recorded and
 * removed from the registry after each test, so later tests do not see it.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

/** The account warnings the transmit prechecks show: the account's other live orders, named once each. */
class OrderTransmitterWarningsTest {

    /**
     * Orders this test put into the shared registry, so the after-each hook can remove exactly
     * those.
     */
    private final List<Order> added = new ArrayList<>();

    private Order order(long id, String account, String localSymbol) {
        // The order id doubles as the conid; the local symbol is what the warnings name.
        Contract2 contract = new Contract2((int) id, localSymbol, null, "SMART", "USD");
        contract.setLocalSymbol(localSymbol);
        Order order = new Order(contract, account);
        order.setOrderId(id);
        // Registering makes the order visible to the warning lookups, which the assertions show
        // read from this registry.
        ClientContext.instance().getOrderRegistry().add(order);
        added.add(order);
        return order;
    }

    @AfterEach
    void removeOrders() {
        added.forEach(ClientContext.instance().getOrderRegistry()::remove);
    }

    @Test
    void warningsListOtherSymbolsOfTheSameAccountOnce() {
        // Only WRNB gets a display name, so the expected text for it has the name-and-symbol form,
        // while WRNA is later expected bare.
        ClientContext.instance().symbolNames().register("WRNB", "Warn Bee Corp");
        Order mine = order(9101, "U-WARN1", "WRNA");
        order(9102, "U-WARN1", "WRNB");
        order(9103, "U-WARN1", "WRNB");
        order(9104, "U-WARN1", "WRNC").setFlag(Order.Flag.HIDDEN, true);
        order(9105, "U-OTHER", "WRND");
        // For mine, only 9102 and 9103 qualify: 9106 shares its symbol, 9104 is hidden and 9105
        // belongs to another account; the two WRNB orders collapse into one line.
        order(9106, "U-WARN1", "WRNA");

        assertEquals(List.of("Warn Bee Corp (WRNB)"), OrderTransmitter.collectWarnings("U-WARN1", "WRNA", mine, true),
                "same symbol, hidden orders and other accounts are left out; equal names appear once");
        // Without an order, from WRNB's side only WRNA remains, shown bare because it has no
        // registered name; the hidden WRNC order is left out here as well.
        assertEquals(List.of("WRNA"), OrderTransmitter.getWarnings("U-WARN1", "WRNB"));
        assertTrue(OrderTransmitter.collectWarnings("U-WARN1", "WRNA", null, true).isEmpty(),
                "an order check without its order finds nothing");
        assertTrue(OrderTransmitter.getWarnings("", "WRNA").isEmpty(), "an empty account matches nothing");
    }

    @Test
    void uniqueMessageNamesTheSymbolAndSkipsRepeats() {
        ClientContext.instance().symbolNames().register("UNQA", "Unique Ay Inc");
        List<String> msgs = new ArrayList<>();
        OrderTransmitter.addUniqueMessage(msgs, "UNQA");
        OrderTransmitter.addUniqueMessage(msgs, "UNQA");
        OrderTransmitter.addUniqueMessage(msgs, "UNQZ");
        // A null symbol yields the NO_SYMBOL tag's text, and an unnamed symbol such as UNQZ
        // appears as it is.
        OrderTransmitter.addUniqueMessage(msgs, null);
        assertEquals(List.of("Unique Ay Inc (UNQA)", "UNQZ", trader.common.tag.Tags.NO_SYMBOL.value()), msgs);
    }
}
