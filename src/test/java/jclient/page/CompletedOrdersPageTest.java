package jclient.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.action.ActionBase;

/** The docked completed orders page: closing hides it in its container, its button runs the page's action, and disposing detaches it. */
class CompletedOrdersPageTest {

    private final List<String> ran = new ArrayList<>();
    private final JPanel container = new JPanel();

    @BeforeEach
    void session() {
        ClientContext.install(new ClientContext(null));
    }

    @AfterEach
    void noSession() {
        ClientContext.install(null);
    }

    private CompletedOrdersPage page() {
        ActionBase open = new ActionBase("Open") {
            @Override
            protected void perform(ActionEvent e) {
                ran.add("open");
            }
        };
        CompletedOrdersPage page = new CompletedOrdersPage(container, false, open);
        container.add(page);
        return page;
    }

    private static List<JButton> buttons(Container c, List<JButton> into) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                into.add((JButton) child);
            } else if (child instanceof Container) {
                buttons((Container) child, into);
            }
        }
        return into;
    }

    @Test
    void closingHidesThePageAndTheButtonRunsItsAction() {
        CompletedOrdersPage page = page();
        List<JButton> found = buttons(page, new ArrayList<>());
        found.get(found.size() - 1).doClick();
        assertEquals(List.of("open"), ran);

        page.onClose();
        assertFalse(page.isVisible());
    }

    @Test
    void aDisposedPageNoLongerClosesAndMayBeDisposedAgain() {
        CompletedOrdersPage page = page();
        page.dispose();
        page.dispose();
        page.onClose();
        assertTrue(page.isVisible());
    }
}
