/*
 * Checks what the order warnings show: the any-stop warning's title as the detailedWarnings switch
 * and the anyStopUrl setting change, the mark that showing a warning leaves on its order, and the
 * multi-line warning built from validation messages. Both settings live on the shared client
 * context, so the after-each hook turns the switch off and clears the link.
 */
package trader.order.warning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import trader.order.proc.OrderTransmitter;

/** What the order warnings show: the any-stop title by the detailed-warnings switch and link, the validation lines, the shown marks. */
class OrderWarningTextTest {

    /**
     * The shared client context whose settings the tests change and then reset.
     */
    private final ClientContext client = ClientContext.instance();

    @AfterEach
    void reset() {
        client.setEnabled("detailedWarnings", false);
        client.getConfig().setText("anyStopUrl", null);
    }

    @Test
    void anyStopTitleFollowsDetailedWarningsAndLink() {
        AnyStopWarning warning = new AnyStopWarning(new Order(Contract2.EMPTY));
        // With the switch still off, setting the link alone leaves the short label as the title.
        client.getConfig().setText("anyStopUrl", "https://example.invalid/anystop");
        assertEquals(AnyStopWarning.plabelTag.getText(), warning.getTitle(), "detailed warnings off: the short label");

        client.setEnabled("detailedWarnings", true);
        // With the switch on and a link set, the title is the message tag formatted with the link
        // as its one argument.
        assertEquals(AnyStopWarning.messageTag.format(new String[] {"https://example.invalid/anystop"}), warning.getTitle());

        client.getConfig().setText("anyStopUrl", null);
        assertEquals(AnyStopWarning.noLinkTag.getText(), warning.getTitle(), "no link configured: the no-link text");
    }

    @Test
    void showingAWarningMarksItOnTheOrder() {
        Order order = new Order(Contract2.EMPTY);
        // onShow registers the warning's key on the order; only the kind shown is marked, so the
        // simple warning's key is still absent.
        new AnyStopWarning(order).onShow();
        assertTrue(order.isWarningRegistered(OrderTransmitter.ANY_STOP_WARNING));
        assertFalse(order.isWarningRegistered(OrderTransmitter.SIMPLE_WARNING));
        new SimpleWarning(order).onShow();
        assertTrue(order.isWarningRegistered(OrderTransmitter.SIMPLE_WARNING));
    }

    @Test
    void multiLineWarningJoinsTheValidationMessages() {
        Order order = new Order(Contract2.EMPTY);
        order.getValidation().addMessage("Price is outside the band");
        order.getValidation().addMessage("Size exceeds the limit");
        MultiLineWarning warning = new MultiLineWarning(order);
        // Each message is followed by a newline, the last one included, and the title repeats the
        // message.
        assertEquals("Price is outside the band\nSize exceeds the limit\n", warning.getMessage());
        assertEquals(warning.getMessage(), warning.getTitle());
    }
}
