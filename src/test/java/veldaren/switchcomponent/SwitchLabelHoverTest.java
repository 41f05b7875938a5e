/*
 * Checks the plus label on the left of a SwitchPanel: its hover state as the pointer enters and
 * leaves, and its colours while its popup is open. styleOf reads the private style field of the
 * label's PlusIcon by reflection, so the tests observe the same style object the icon paints with.
 * Mouse events are dispatched straight to the label on the event thread, without showing a window.
 */
package veldaren.switchcomponent;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jcolumn.PlusIcon;
import jcolumn.PlusIconStyle;
import trader.common.IconResource;
import veldaren.sidecar.SidecarStateButtonUI;

/** The plus label of a switch bar lights up under the pointer and turns green while its popup is open. */
class SwitchLabelHoverTest {

    /**
     * Expects the label's icon to be a PlusIcon with a field named style, and throws otherwise.
     */
    private static PlusIconStyle styleOf(JLabel label) throws Exception {
        Field f = PlusIcon.class.getDeclaredField("style");
        f.setAccessible(true);
        return (PlusIconStyle) f.get(label.getIcon());
    }

    /**
     * A bare event of the given id at (5, 5), with no modifiers and no clicks, which is enough for
     * enter and exit.
     */
    private static void send(JLabel label, int id) throws Exception {
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label, id, 0L, 0, 5, 5, 0, false)));
    }

    @Test
    void pointerOverThePlusLabelHighlightsItUntilItLeaves() throws Exception {
        SwitchPanel[] p = new SwitchPanel[1];
        SwingUtilities.invokeAndWait(() -> p[0] = new SwitchPanel(new SwitchModel(), new PromoAction(FontType.MOSAIC_SCANNER), false));
        JLabel label = p[0].getLeftLabel();
        PlusIconStyle style = styleOf(label);
        assertFalse(style.isHovered());

        send(label, MouseEvent.MOUSE_ENTERED);
        assertTrue(style.isHovered());
        send(label, MouseEvent.MOUSE_EXITED);
        assertFalse(style.isHovered(), "the highlight goes when the pointer leaves");
    }

    /**
     * A left-button click at (2, 2) with a click count of 1.
     */
    private static void click(JLabel label) throws Exception {
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0L,
                InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void plusTurnsGreenOnlyWhileItsPopupIsOpen() throws Exception {
        // The loading icon key is swapped for a 1x1 transparent image during the test. The old
        // value is restored in finally, so later tests see the original.
        Object loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
        try {
            SwitchPanel[] p = new SwitchPanel[1];
            SwingUtilities.invokeAndWait(() -> p[0] = new SwitchPanel(new SwitchModel(), new PromoAction(FontType.MOSAIC_SCANNER), false));
            JLabel label = p[0].getLeftLabel();
            PlusIconStyle style = styleOf(label);
            // The colours before the click, kept for comparison once the popup has closed.
            Color closed = style.getBackground();
            Color closedRollover = style.getRolloverFrom();

            click(label);
            // The empty invokeAndWait lets events queued by the click run before the windows are
            // scanned.
            SwingUtilities.invokeAndWait(() -> { });
            Window popup = null;
            // Takes any displayable SwitchPopup among all windows; if there are several, the last
            // one found is kept.
            for (Window w : Window.getWindows()) {
                if (w instanceof SwitchPopup && w.isDisplayable()) popup = w;
            }
            assertNotNull(popup, "the click opens the popup");
            assertEquals(SidecarStateButtonUI.GREEN, style.getBackground());
            assertEquals(SidecarStateButtonUI.BRIGHT_GREEN, style.getRolloverFrom());

            // Disposing the popup should bring the plain colours back. The following empty
            // invokeAndWait drains the events queued by the disposal first.
            SwingUtilities.invokeAndWait(popup::dispose);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(closed, style.getBackground(), "back to the plain colour once the popup is closed");
            assertEquals(closedRollover, style.getRolloverFrom());
        } finally {
            UIManager.put("icon.loadingLowProfile", loadingIcon);
        }
    }
}
