package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import jutils.ColorPalette;

/**
 * Undecorated window a sidecar selector opens below the control that asked for it. Clicks in it
 * count as clicks inside the column header that opened it.
 */
@SuppressWarnings("serial")
public class SelectorPopup extends JWindow {

    /** The fields picked in the popup; null for popups that pick no fields. */
    private scanner.sidecar.vehicle.fields.selector.FieldSelection selection;

    public SelectorPopup(Window owner, JComponent content) {
        super(owner);
        content.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDER));
        getContentPane().add(content, BorderLayout.CENTER);
        pack();
    }

    /** The fields picked in the popup; null for popups that pick no fields. */
    public scanner.sidecar.vehicle.fields.selector.FieldSelection getSelection() {
        return selection;
    }

    protected void setSelection(scanner.sidecar.vehicle.fields.selector.FieldSelection selection) {
        this.selection = selection;
    }

    /** Places the popup right under the anchor and shows it. */
    public void showBelow(Component anchor) {
        Point location = new Point(0, anchor.getHeight());
        SwingUtilities.convertPointToScreen(location, anchor);
        setLocation(location);
        setVisible(true);
    }
}
