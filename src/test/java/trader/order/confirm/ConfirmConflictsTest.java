/*
 * Builds an OrderConfirmPanel on the event thread for an order with an optional preset conflict
 * among its attributes. It then checks the message, the conflict severity and whether the order
 * still needs confirmation. The acknowledge box is found by walking the component tree and
 * matching its text, and it is clicked on the event thread as a user would. The third test checks
 * that rebuilding the panel does not add the message twice.
 */
package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;
import norrivio.attribs.orderdef.PresetsConflictIndicator;
import trader.common.tag.Tags;

/** Preset conflicts in an order's confirmation: they are listed, and a blocking one must be acknowledged before the order goes. */
class ConfirmConflictsTest {

    /**
     * A ComboPanel whose setters do nothing and whose getters return a fresh default config and
     * model on each call, enough for the panel to load.
     */
    private static final class Dialog implements ComboPanel {
        @Override public void setButtonEnabled(boolean enabled, String reason) { }
        @Override public void removePanel(JPanel panel) { }
        @Override public ConfirmConfig getConfig() { return new ConfirmConfig(); }
        @Override public OrderPanelModel getModel() { return new OrderPanelModel(); }
    }

    /** A preset conflict the order cannot go ahead with. */
    private static final class BlockingConflict extends PresetsConflictIndicator {
        /**
         * Raises the severity to one that blocks the order until the user acknowledges it.
         */
        @Override
        public ConflictSeverity conflictSeverity() {
            return ConflictSeverity.BLOCKING_REPAIR_REQUIRED;
        }
    }

    /**
     * A null conflict leaves the order with no preset conflict, which gives the no-message case.
     * The panel is made and loaded inside invokeAndWait, and an AtomicReference carries it out,
     * because the lambda cannot assign a local variable.
     */
    private static OrderConfirmPanel confirm(PresetsConflictIndicator conflict) throws Exception {
        Order order = new Order(new Contract2(7501, "CCF", ColumnFilter.STOCK, "SMART", "USD"), "U7501");
        if (conflict != null) {
            order.getAttributes().add(conflict);
        }
        AtomicReference<OrderConfirmPanel> made = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            OrderConfirmPanel panel = new OrderConfirmPanel(new Dialog());
            panel.load(new ConfirmData(order));
            made.set(panel);
        });
        return made.get();
    }

    /**
     * Depth-first search that returns the first button whose text is the acknowledge-warnings tag,
     * or null if the tree has none.
     */
    private static AbstractButton acknowledgeBox(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && Tags.ACKNOWLEDGE_WARNINGS.getText().equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            // A button with other text is a Container too, so it is searched into as well.
            if (child instanceof Container) {
                AbstractButton found = acknowledgeBox((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void aBlockingConflictWaitsForItsAcknowledgement() throws Exception {
        OrderConfirmPanel panel = confirm(new BlockingConflict());
        assertNotNull(panel.getMessage());
        assertTrue(panel.hasConflicts(ConflictSeverity.ANY_BLOCKING));
        assertTrue(panel.requiresConfirmation());
        AbstractButton box = acknowledgeBox(panel);
        assertNotNull(box, "a blocking conflict offers the acknowledge box");
        // The first click ticks the box, and the click at the end of the test unticks it. Both run
        // on the event thread, as the listeners expect.
        SwingUtilities.invokeAndWait(box::doClick);
        assertTrue(panel.getMessage().getModel().isAcknowledged());
        assertFalse(panel.requiresConfirmation(), "acknowledged, the order may go");
        SwingUtilities.invokeAndWait(box::doClick);
        assertTrue(panel.requiresConfirmation(), "unticking takes the acknowledgement back");
    }

    @Test
    void anInformationConflictIsListedWithoutTheBoxAndNoConflictListsNothing() throws Exception {
        // The plain PresetsConflictIndicator has the information severity, so it is listed but
        // blocks nothing.
        OrderConfirmPanel info = confirm(new PresetsConflictIndicator());
        assertNotNull(info.getMessage());
        assertFalse(info.hasConflicts(ConflictSeverity.ANY_BLOCKING));
        assertNull(acknowledgeBox(info));

        OrderConfirmPanel plain = confirm(null);
        // With no conflict the message has no content, and getMessage returns null instead of an
        // empty message.
        assertNull(plain.getMessage(), "a message without content is not kept");
        assertFalse(plain.requiresConfirmation());
        assertNull(acknowledgeBox(plain));
    }

    @Test
    void aRebuiltPanelShowsTheConflictOnce() throws Exception {
        OrderConfirmPanel panel = confirm(new BlockingConflict());
        int shown = panel.getComponentCount();
        // The component count before and after rebuild must match, which shows the old message and
        // box were taken out before the new ones went in.
        SwingUtilities.invokeAndWait(panel::rebuild);
        assertEquals(shown, panel.getComponentCount(), "the message and its acknowledge box are replaced, not added again");
        assertNotNull(acknowledgeBox(panel));
    }
}
