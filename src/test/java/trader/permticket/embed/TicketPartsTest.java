package trader.permticket.embed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.action.ActionMenuItem;
import trader.common.WindowGroupHandler;
import veldaren.wintab.WintabEvent;

/** The parts of an embedded ticket: its layout, refresh on order events and the action menu button. */
class TicketPartsTest {

    private static JPanel sized(int width, int height) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(width, height));
        return p;
    }

    @Test
    void theLayoutPutsTheOptionalPartBelowTheSecondOnlyWhileItIsVisible() {
        JPanel primary = sized(100, 20);
        JPanel secondary = sized(60, 20);
        JPanel optional = sized(80, 20);
        JPanel host = new JPanel(new PermTicketLayout(primary, secondary, optional));
        host.add(primary);
        host.add(secondary);
        host.add(optional);

        optional.setVisible(false);
        assertEquals(new Dimension(174, 20), host.getPreferredSize());
        host.doLayout();
        assertEquals(new Rectangle(0, 0, 107, 20), primary.getBounds());
        assertEquals(107, secondary.getX());

        optional.setVisible(true);
        assertEquals(new Dimension(185, 40), host.getPreferredSize());
        host.doLayout();
        assertEquals(new Rectangle(107, 20, 80, 20), optional.getBounds());
        assertEquals(new Rectangle(0, 10, 107, 20), primary.getBounds());
        assertEquals(host.getPreferredSize(), host.getMinimumSize());
    }

    @Test
    void pointerEventsOnAnOrderRefreshTheHostOnTheEventThread() throws Exception {
        List<Boolean> refreshes = new CopyOnWriteArrayList<>();
        WintabRefreshListener listener = new WintabRefreshListener(() -> refreshes.add(SwingUtilities.isEventDispatchThread()));
        listener.onEvent(new WintabOrderEvent(WintabOrderEvent.Type.PRESS));
        listener.onEvent(WintabEvent.EC_CHANGED);
        SwingUtilities.invokeAndWait(() -> listener.onEvent(new WintabOrderEvent(WintabOrderEvent.Type.RELEASE)));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(true, true), refreshes);
    }

    @Test
    void aPickedActionRunsAndBecomesTheButtonsOwnAndTheArrowTogglesTheMenu() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        ActionMenuButton button = new ActionMenuButton(new WindowGroupHandler(null, null, false), "Actions");
        ActionMenuItem item = button.addAction(new AbstractAction("Close All") {
            @Override
            public void actionPerformed(ActionEvent e) {
                runs.incrementAndGet();
            }
        }, "closeAll");
        JButton main = (JButton) button.getComponent(0);
        JButton arrow = (JButton) button.getComponent(1);
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(button);
                frame.pack();
                frame.setVisible(true);
                assertFalse(main.isEnabled());
                item.doClick();
                assertEquals("Close All", main.getText());
                assertTrue(main.isEnabled());
                main.doClick();

                arrow.doClick();
                assertTrue(ActionMenuButton.getPopup(button).isVisible());
                arrow.doClick();
                assertFalse(ActionMenuButton.getPopup(button).isVisible());
            });
            assertEquals(2, runs.get());
            assertSame(item, ActionMenuButton.getPopup(button).getSelectedAction());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
