package jtable.basic;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table model that fills the shared renderer component of a cell itself, so one component can
 * paint every cell of the table.
 */
public interface BaseOrderSetting extends TableModel {

    /**
     * Sets everything the component shows for the cell. The row is a view index, the column a
     * model index.
     */
    void configureCell(JTable table, JComponent component, int row, int column, boolean isSelected,
                       boolean hasFocus);

    /** Fills a renderer that is a whole panel; by default the same as configureCell. */
    default void fillRenderer(JTable table, JComponent renderer, int row, int column, boolean isSelected,
                              boolean hasFocus) {
        configureCell(table, renderer, row, column, isSelected, hasFocus);
    }
}
