package jtable.basic;

import java.awt.Font;
import java.awt.event.MouseEvent;

/**
 * A column whose cells are buttons: it follows the mouse over its cells so the button under the
 * pointer can show as hovered or pressed.
 */
public interface ButtonCellColumn {

    /** Records the value under the mouse and whether its cell is being edited (pressed). */
    void updateMouseState(TableView bt, boolean editingCell, Object value, MouseEvent e);

    /** True when the value's button is the one being pressed. */
    boolean isEditingValue(Object value);

    /** True when the value is the one the mouse last was over. */
    boolean isSelectedValue(Object value, MouseEvent e);

    /** True when the table is editing a cell of the value's row. */
    default boolean isEditingCell(TableView bt, Object value) {
        if (bt == null || !bt.isEditing() || bt.getEditingRow() < 0) {
            return false;
        }
        CellContext<?> context = bt.getCellContext();
        return context != null && context.indexOfRow(value) == bt.convertRowIndexToModel(bt.getEditingRow());
    }

    /**
     * Whether the point, in table coordinates, falls on the button of the row's cell in this
     * column; by default the button fills the whole cell.
     */
    default boolean isPointInButton(javax.swing.JTable table, CellContext context, int row, java.awt.Point point) {
        int column = context.getColumnLayout().indexOf(this);
        return column >= 0 && table.getCellRect(row, column, true).contains(point);
    }

    /** The font button captions are drawn in: the cell font in bold. */
    static Font deriveButtonFont(Font font) {
        return font == null ? null : font.deriveFont(Font.BOLD);
    }
}
