package veldaren;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The list of an algo choice popup: one row per algo or order type, the selected row drawn on a
 * light background and marked by a label at its start.
 */
public class AlgoPopup extends JList<Object> {
    private static final long serialVersionUID = 1L;

    /** Background of the selected row. */
    public static final Color SELECTED_BACKGROUND = new Color(0xD6E4F5);

    /** Marks the selected row of a group at the row's start. */
    public static final JLabel SELECTION_LABEL = new JLabel(">");

    public AlgoPopup(ListModel<Object> model) {
        super(model);
        setSelectionBackground(SELECTED_BACKGROUND);
    }

    /** The height of one row: the fixed cell height, else the font's line height. */
    public int getRowHeight() {
        if (getFixedCellHeight() > 0) {
            return getFixedCellHeight();
        }
        FontMetrics fm = getFontMetrics(getFont());
        return fm.getHeight() + 2;
    }
}
