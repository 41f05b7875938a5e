package feature.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Shows a component's tooltip next to the mouse as soon as it enters, instead of after the shared
 * tooltip delay, and hides it when the mouse leaves or is pressed. Only one such tooltip shows at
 * a time.
 */
public class InstantTooltipMouseHandler extends MouseAdapter {

    /** Distance of the tooltip from the mouse pointer. */
    private static final int OFFSET = 16;

    private static Popup current;
    private static JComponent currentOwner;

    /** Hides the tooltip showing now, if any. */
    public static void dismiss() {
        if (current != null) {
            current.hide();
            current = null;
            currentOwner = null;
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        show(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (e.getComponent() != currentOwner) {
            show(e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        dismiss();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dismiss();
    }

    private static void show(MouseEvent e) {
        if (!(e.getComponent() instanceof JComponent)) {
            return;
        }
        JComponent owner = (JComponent) e.getComponent();
        String text = owner.getToolTipText(e);
        dismiss();
        if (text == null || text.isEmpty() || !owner.isShowing()) {
            return;
        }
        JToolTip tip = owner.createToolTip();
        tip.setTipText(text);
        Point p = new Point(e.getX() + OFFSET, e.getY() + OFFSET);
        SwingUtilities.convertPointToScreen(p, owner);
        current = PopupFactory.getSharedInstance().getPopup(owner, tip, p.x, p.y);
        currentOwner = owner;
        current.show();
    }
}
