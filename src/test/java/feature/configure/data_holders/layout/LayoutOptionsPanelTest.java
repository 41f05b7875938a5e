/*
 * Tests which option boxes a layout's options panel offers and how the flags move between layout
 * and boxes. The login set on the context decides the account selector and the read-only case.
 * loadState() copies flags into the boxes and onOk() writes them back. Each test instance installs
 * its own context, and teardown removes it.
 */
package feature.configure.data_holders.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jcolumn.Layout;

/** A layout's option boxes: which are offered, and the flags loaded into them and written back on OK. */
class LayoutOptionsPanelTest {

    /**
     * JUnit builds a new instance for each test, so this initializer installs a fresh context
     * every time.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    /**
     * Sets the "accountLocked" flag through setFlag, reached from a subclass of Layout.
     */
    private static final class LockableLayout extends Layout {
        void lockAccount() {
            setFlag("accountLocked", true);
        }
    }

    /**
     * Casts every child, so the panel is expected to hold only check boxes, in a fixed order.
     */
    private static List<JCheckBox> boxes(LayoutOptionsPanel panel) {
        List<JCheckBox> boxes = new ArrayList<>();
        for (Component c : panel.getComponents()) {
            boxes.add((JCheckBox) c);
        }
        return boxes;
    }

    @Test
    void flagsAreLoadedIntoTheBoxesAndWrittenBackOnOk() {
        // A single account means the selector box is not offered.
        session.setLogin("u", List.of("U1"), false);
        Layout layout = new Layout();
        layout.setExtraOptionEnabled(true);
        layout.setShowAccountSelector(true);
        LayoutOptionsPanel panel = new LayoutOptionsPanel(layout);
        panel.loadState();
        List<JCheckBox> shown = boxes(panel);
        // Row order is header, extra, total rows; the header box starts ticked because its flag
        // reads as shown, not hidden.
        assertEquals(3, shown.size(), "header, extra and total rows; no selector for one account");
        assertTrue(shown.get(0).isSelected() && shown.get(1).isSelected());
        assertFalse(shown.get(2).isSelected());
        // Unticking the header box sets header hidden, and ticking total rows turns them on.
        shown.get(0).setSelected(false);
        shown.get(2).setSelected(true);
        panel.onOk();
        assertTrue(layout.isHeaderHidden());
        assertTrue(layout.isExtraOptionEnabled());
        assertTrue(layout.isShowTotalRows());
        // The selector flag was not shown, so OK leaves it as it was.
        assertTrue(layout.isShowAccountSelector(), "the hidden selector keeps its flag");
    }

    @Test
    void offeredBoxesFollowCapabilitiesPermissionsAndAccounts() {
        // Two accounts bring back the selector, and the true argument is the read-only case that
        // drops total rows.
        session.setLogin("u", List.of("U1", "U2"), true);
        LockableLayout layout = new LockableLayout();
        // Without extra-option support, that box is not offered either.
        layout.getCapabilities().setSupportsExtraOption(false);
        layout.lockAccount();
        List<JCheckBox> shown = boxes(new LayoutOptionsPanel(layout));
        assertEquals(2, shown.size(), "header and account selector; no total rows when read-only");
        assertFalse(shown.get(1).isEnabled(), "selector disabled while the account is locked");
    }
}
