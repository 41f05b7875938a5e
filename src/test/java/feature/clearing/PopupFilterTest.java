/*
 * Drives the key listener of a ClearingComboBox over a two-account proxy profile and records each
 * account key that the selection callback receives. Everything runs on the event thread inside a
 * shown frame. Popup states are captured in an array there and asserted after invokeAndWait
 * returns. Setup puts a one-pixel loading icon under a UIManager key. Teardown disposes the frame
 * and restores the old value, so the global defaults end as they started.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trader.common.IconResource;

/** The arrow keys in the clearing combo's open popup step through the accounts and choose each one; escape closes it. */
class PopupFilterTest {

    /**
     * Created on the event thread during the test and disposed in teardown.
     */
    private JFrame frame;
    /**
     * Whatever was stored under the icon key before, possibly null, restored after each test.
     */
    private Object loadingIcon;

    /** The start-up sets the loading icon the popup's dialog shows while it waits. */
    @BeforeEach
    void loadingIcon() {
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        // A 1x1 transparent image is enough to give the dialog an icon to find.
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private static ClearingProfile2 profile(String... accounts) {
        ClearingEvent rules = new ClearingEvent();
        for (String account : accounts) {
            ClearingItem item = new ClearingItem("IB", true, false);
            item.setAccount(account, null);
            rules.add(item);
        }
        // getAccount builds its spec from the first account, so at least one account must be
        // passed.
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

    private static void press(ClearingComboBox combo, int key) {
        // Calls the listener directly instead of dispatching the event, so the combo does not need
        // focus. The key has no modifiers and an undefined key char.
        combo.getListener().keyPressed(new KeyEvent(combo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    void arrowsChooseTheNextAndPreviousAccountWhileThePopupIsOpen() throws Exception {
        List<String> chosen = new ArrayList<>();
        // A lambda cannot assign local variables, so the popup states go into this array and are
        // checked after invokeAndWait.
        boolean[] open = new boolean[3];
        SwingUtilities.invokeAndWait(() -> {
            ClearingComboBox combo = new ClearingComboBox(profile("U1", "U2"),
                    (clearing, accKey, spec, name, p, reassign, label) -> chosen.add(accKey));
            combo.resetEditor();
            frame = new JFrame();
            frame.add(combo);
            frame.pack();
            frame.setVisible(true);

            // The popup is still closed, and the expected list shows that this key chooses
            // nothing.
            press(combo, KeyEvent.VK_DOWN); // closed: ignored
            combo.showPopup();
            open[0] = combo.isPopupVisible();
            // The first down arrow chooses U1 and the second chooses U2.
            press(combo, KeyEvent.VK_DOWN);
            press(combo, KeyEvent.VK_DOWN);
            // At the last row a further down arrow adds no choice.
            press(combo, KeyEvent.VK_DOWN); // at the end: nothing more
            // Up goes back and chooses U1 a second time, which makes the expected U1, U2, U1.
            press(combo, KeyEvent.VK_UP);
            open[1] = combo.isPopupVisible();
            press(combo, KeyEvent.VK_ESCAPE);
            open[2] = combo.isPopupVisible();
        });
        assertEquals(true, open[0]);
        assertEquals(List.of("U1", "U2", "U1"), chosen);
        assertEquals(false, open[2], "escape closes the popup");
    }
}
