/*
 * Checks how the account button bar lays out one row of the account list from its seven boolean
 * flags. A row is either a container holding the account label and one chosen button, a title row
 * with title colours, the bare label, or the label wrapped together with a clearing icon. The last
 * test swaps in a fresh global client session to see the second and third buttons appear once a
 * user is logged in.
 */
package jalrotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import feature.clearing.CellIcon;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import jutils.ColorPalette;

/** Rows of the account list: an account with one of the row buttons, a title/subtitle label, or the account alone. */
class AccountButtonBarTest {

    /**
     * Anonymous subclass whose onSelection does nothing, so layout can be tested without any
     * selection handling.
     */
    private final AccountButtonBar bar = new AccountButtonBar() {
        @Override
        protected void onSelection(SelectionContext context) {
        }
    };

    /**
     * Depth-first walk that appends every descendant to out, with each child followed by its own
     * children, so a button nested inside sub-panels is still found.
     */
    private static List<Component> deep(Container c, List<Component> out) {
        for (Component child : c.getComponents()) {
            out.add(child);
            if (child instanceof Container) {
                deep((Container) child, out);
            }
        }
        return out;
    }

    @Test
    void buttonRowHoldsAccountAndChosenButton() {
        JLabel account = new JLabel("U1");
        // Only the second flag is set here, and that flag brings in the first button. The first
        // flag brings the second button and the third flag the third.
        List<Component> row = deep((Container) bar.layoutRow(account, false, true, false, false, false, false, false), new ArrayList<>());
        assertTrue(row.contains(account));
        assertTrue(row.contains(bar.getFirstButton()));
        assertFalse(row.contains(bar.getSecondButton()));

        // The list is rebuilt for each layout, so the checks that follow see only the components
        // of that row.
        row = deep((Container) bar.layoutRow(account, true, false, false, false, false, false, false), new ArrayList<>());
        assertTrue(row.contains(bar.getSecondButton()));
        row = deep((Container) bar.layoutRow(account, false, false, true, false, false, false, false), new ArrayList<>());
        assertTrue(row.contains(bar.getThirdButton()));
        assertFalse(row.contains(bar.getFirstButton()));
    }

    @Test
    void titleRowShowsTitleColours() {
        JLabel account = new JLabel("Group");
        // The fourth flag makes a title row. The label is placed inside a new container rather
        // than returned as it is.
        Container row = (Container) bar.layoutRow(account, false, false, false, true, false, false, false);
        assertNotSame(account, row);
        assertEquals(ColorPalette.TITLE_FOREGROUND, account.getForeground());
        assertEquals(ColorPalette.TITLE_BACKGROUND, row.getBackground());
        assertTrue(deep(row, new ArrayList<>()).contains(account));
    }

    @Test
    void plainRowIsAccountItselfOrWrappedWithClearingIcon() {
        JLabel account = new JLabel("U2");
        account.setBackground(Color.PINK);
        // With every flag false the label itself is the row, with no wrapper around it.
        assertSame(account, bar.layoutRow(account, false, false, false, false, false, false, false));
        // The sixth flag wraps the label in a WrapperPanel, with the label at index 0 and a
        // CellIcon at index 1. The panel takes the label's pink background.
        Container wrapped = (Container) bar.layoutRow(account, false, false, false, false, false, true, false);
        assertTrue(wrapped instanceof WrapperPanel);
        assertSame(account, wrapped.getComponent(0));
        assertTrue(wrapped.getComponent(1) instanceof CellIcon);
        assertEquals(Color.PINK, wrapped.getBackground());
    }

    @Test
    void otherButtonsShownOnlyWhenLoggedIn() {
        // ClientContext is process-wide state, so the previous instance is kept and put back in
        // the finally block. Otherwise this session would leak into other tests.
        ClientContext previous = ClientContext.getInstance();
        ClientContext session = new ClientContext(null);
        ClientContext.install(session);
        try {
            AccountButtonBar loggedOut = new AccountButtonBar() {
                protected void onSelection(SelectionContext context) { }
            };
            // Before any login the second and third buttons start hidden.
            assertFalse(loggedOut.getSecondButton().isVisible());
            assertFalse(loggedOut.getThirdButton().isVisible());
            session.setLogin("user", List.of("U1"), false);
            // After setting the login the test calls refreshVisibility explicitly; it does not
            // rely on the login change reaching the bar by itself.
            loggedOut.refreshVisibility();
            assertTrue(loggedOut.getSecondButton().isVisible());
            assertTrue(loggedOut.getThirdButton().isVisible());
        } finally {
            ClientContext.install(previous);
        }
    }
}
