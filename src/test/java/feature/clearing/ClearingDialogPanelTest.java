/*
 * Puts a ClearingComboBox over three accounts in a visible frame, opens its popup and finds it by
 * scanning every window for a showing ClearingDialog. It checks that the dialog sits below the
 * combo with left edges aligned, lists three rows and closes on hidePopup. The loading icon the
 * dialog uses is swapped for a blank one before each test and restored afterwards, and the frame
 * is disposed on the event thread.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Proxy;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trader.common.IconResource;

/** The clearing combo's popup: a window under the combo's bottom-left corner listing the accounts, gone once hidden. */
class ClearingDialogPanelTest {

    private JFrame frame;
    private Object loadingIcon;

    /** The start-up sets the loading icon the popup's dialog shows while it waits. */
    @BeforeEach
    void loadingIcon() {
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    /**
     * Each account gets one preferred IB entry, in the order given; getAccount answers with the
     * first name, so at least one account must be passed.
     */
    private static ClearingProfile2 profile(String... accounts) {
        ClearingEvent rules = new ClearingEvent();
        for (String account : accounts) {
            ClearingItem item = new ClearingItem("IB", true, false);
            item.setAccount(account, null);
            rules.add(item);
        }
        return (ClearingProfile2) Proxy.newProxyInstance(ClearingProfile2.class.getClassLoader(),
                new Class<?>[] {ClearingProfile2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getClearingEvent": return rules;
                        case "getAllocationMethod": return "";
                        case "getAccount": return new jalrotor.def.AccountSpec(accounts[0]);
                        case "isEditable":
                        case "getSettings": return false;
                        default: return null;
                    }
                });
    }

    /**
     * Returns the first showing ClearingDialog among all windows, or null. Hidden windows can
     * still appear in getWindows, so isShowing is what tells a closed popup apart.
     */
    private static ClearingDialog showing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof ClearingDialog && w.isShowing()) {
                return (ClearingDialog) w;
            }
        }
        return null;
    }

    @Test
    void thePopupOpensUnderTheComboWithItsAccountsAndClosesWhenHidden() throws Exception {
        ClearingComboBox[] combo = new ClearingComboBox[1];
        SwingUtilities.invokeAndWait(() -> {
            combo[0] = new ClearingComboBox(profile("U1", "U2", "U3"), (c, key, spec, name, p, r, label) -> { });
            combo[0].resetEditor();
            frame = new JFrame();
            frame.getContentPane().setLayout(new FlowLayout());
            frame.add(combo[0]);
            frame.setBounds(200, 150, 300, 120);
            frame.setVisible(true);
        });
        // Opening runs as its own event-thread task, so anything it queues with invokeLater runs
        // before the next task looks for the dialog.
        SwingUtilities.invokeAndWait(() -> combo[0].showPopup());
        SwingUtilities.invokeAndWait(() -> {
            ClearingDialog dialog = showing();
            assertNotNull(dialog, "the popup opens");
            Point combo0 = combo[0].getLocationOnScreen();
            assertEquals(combo0.x, dialog.getX(), "left edges aligned");
            // At or below the combo's bottom edge, so a small gap between the two still passes.
            assertTrue(dialog.getY() >= combo0.y + combo[0].getHeight(), "below the combo");
            assertEquals(3, combo[0].getListComponent().getRowCount());
            combo[0].hidePopup();
            assertNull(showing(), "hiding closes the popup");
            assertFalse(combo[0].isPopupVisible());
        });
    }
}
