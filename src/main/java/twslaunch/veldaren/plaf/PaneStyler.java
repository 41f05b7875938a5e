package twslaunch.veldaren.plaf;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Styles text panes used as labels or links so they sit in a form like a label.
 */
public final class PaneStyler {

    private PaneStyler() {
    }

    public static void style(JTextPane pane) {
        pane.setEditable(false);
        pane.setFocusable(false);
        pane.setBorder(null);
        pane.setOpaque(false);
        pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            pane.setFont(font);
        }
        pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
