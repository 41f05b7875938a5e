/*
 * Builds a transparent, right-aligned strip holding one uppercase action button, whose action is a
 * FixRequestEntry bound to this panel. Callers can restyle the button font or ask for the popup to
 * be placed. positionPopup moves placement onto the Swing thread, and doPosition then attaches the
 * FinLensPopup at most once per panel, using the pending field as a one-shot latch.
 */
package feature.finlens;

import java.awt.Font;
import java.awt.Point;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.layout.LineScaleAwareLayout;
import veldaren.layout.ScaledLineLayout;
import veldaren.plaf.buttons.ActionButton;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ButtonPanel extends JPanel {

    /**
     * Reserves two pixels at the bottom only. An EmptyBorder paints nothing, so one shared
     * instance serves every panel.
     */
    private static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 2, 0);
    private final ActionButton button;
    /**
     * Set after the first doPosition call whichever branch ran, so no later call attaches another
     * popup.
     */
    private boolean pending;

    public ButtonPanel() {
        // Read once, before the layout is built; the flag-set branch at the end passes its
        // negation to updateGuardFlags.
        boolean bypass = ShowFinLensDashboardAction.inverseGuardFlag();
        this.setOpaque(false);
        this.setLayout(new ScaledLineLayout(2, LineScaleAwareLayout.Type.REGULAR, LineScaleAwareLayout.Alignment.RIGHT));
        this.setBorder(EMPTY_BORDER);
        this.button = new ActionButton(Tags.FINLENS_BUTTON_LABEL.text().toUpperCase(),
                new FixRequestEntry(this));
        button.putClientProperty("doHandleTableMouseEvent", true);
        add(button);
        if (StringUtils.isFlagSet()) {
            ShowFinLensDashboardAction.updateGuardFlags(!bypass);
        }
    }

    public void positionPopup(JComponent root, JComponent mnuBar, Supplier<Point> target) {
        // Placement runs on the Swing thread because attaching the popup touches the components
        // under root and mnuBar; target is passed on still as a Supplier.
        StringUtils.invokeOnSwing(()-> doPosition(root, mnuBar, target));
    }

    public void setButtonFont(Font f) {
        button.setFont(f);
    }

    private void doPosition(JComponent root, JComponent mnuBar, Supplier<Point> target) {
        if (!ShowFinLensDashboardAction.inverseGuardFlag()) {
            if (pending) {
                return;
            }
            FinLensPopup.attach(root, mnuBar, true, target);
        }
        pending = true;
    }
}
