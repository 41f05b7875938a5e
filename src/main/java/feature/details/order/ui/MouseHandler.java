/*
 * Puts the factory's highlight color on an enabled component when the mouse enters it, keeping the
 * previous foreground in a client property. When the mouse leaves, it puts that kept color back.
 */
package feature.details.order.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Highlights the text of an input of the details form while the mouse is over it. */
class MouseHandler extends MouseAdapter {
    private static final String NORMAL = "detailsNormalForeground";

    private final DetailsUiFactory factory;

    MouseHandler(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        Component c = e.getComponent();
        if (!(c instanceof JComponent) || !c.isEnabled())
            return;
        ((JComponent) c).putClientProperty(NORMAL, c.getForeground());
        c.setForeground(DetailsUiFactory.highlightColorOf(factory));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Component c = e.getComponent();
        if (!(c instanceof JComponent))
            return;
        // A component entered while disabled has no kept color, and neither does one whose
        // property holds something other than a Color. In those cases exit falls back to the
        // factory's label text color.
        Object normal = ((JComponent) c).getClientProperty(NORMAL);
        c.setForeground(normal instanceof Color ? (Color) normal : DetailsUiFactory.labelTextColorOf(factory));
    }
}
