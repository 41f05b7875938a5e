/*
 * Highlights and restores any component using two client properties stored on the component
 * itself, so this class holds no state of its own. Highlighting saves the current background, puts
 * in the list selection color (orange when the look has none) and sets the flag; clearing puts the
 * saved background back and removes both properties.
 */
package veldaren;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Highlights a component, e.g. a button with unread alerts, by swapping its background for the
 * look's selection color; clearing restores the background it had.
 */
public final class HighlightSupport {

    private static final String SAVED_BACKGROUND = "HighlightSupport.background";
    private static final String HIGHLIGHTED = "HighlightSupport.highlighted";

    private HighlightSupport() {
    }

    public static boolean isHighlighted(JComponent component) {
        return Boolean.TRUE.equals(component.getClientProperty(HIGHLIGHTED));
    }

    public static void setHighlighted(JComponent component, boolean highlighted) {
        // Returning when the state already matches keeps a second highlight call from saving the
        // highlight color as the background to restore.
        if (highlighted == isHighlighted(component)) {
            return;
        }
        if (highlighted) {
            component.putClientProperty(SAVED_BACKGROUND, component.getBackground());
            Color color = UIManager.getColor("List.selectionBackground");
            component.setBackground(color != null ? color : Color.ORANGE);
            component.putClientProperty(HIGHLIGHTED, Boolean.TRUE);
        } else {
            clear(component);
        }
        component.repaint();
    }

    /** Removes the highlight, if any. */
    public static void clear(JComponent component) {
        if (isHighlighted(component)) {
            Object saved = component.getClientProperty(SAVED_BACKGROUND);
            // A saved value that is not a Color gives the component a null background.
            component.setBackground(saved instanceof Color ? (Color) saved : null);
            component.putClientProperty(SAVED_BACKGROUND, null);
            component.putClientProperty(HIGHLIGHTED, null);
            component.repaint();
        }
    }
}
