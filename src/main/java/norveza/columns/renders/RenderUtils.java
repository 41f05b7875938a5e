package norveza.columns.renders;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Helpers shared by the cell renderers of the click-trading ladder.
 */
public final class RenderUtils {

    private RenderUtils() {
    }

    /**
     * Marks the focused cell with the look and feel's focus border (a thin line where it has
     * none); other cells keep the border the renderer gave them.
     */
    public static void applyFocus(JComponent cell, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        Border border = UIManager.getBorder("Table.focusCellHighlightBorder");
        if (border == null) {
            border = BorderFactory.createLineBorder(UIManager.getColor("Table.focusCellForeground") != null
                    ? UIManager.getColor("Table.focusCellForeground") : java.awt.Color.DARK_GRAY);
        }
        cell.setBorder(border);
    }
}
