package jclient;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * Helpers for renderers that paint a cell in steps.
 */
public final class CellPainter {

    private CellPainter() {
    }

    /** Puts back the background a component had before a later step changed it. */
    public static void restoreBackground( Component component, Color background) {
        if ( component == null) {
            return;
        }
        component.setBackground( background);
        if ( component instanceof JComponent) {
            // A renderer only shows its background when opaque.
            (( JComponent) component).setOpaque( background != null);
        }
    }
}
