package jtable.basic;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table model that sets up the renderer of each of its cells itself: the text, colours and
 * alignment for the row and the model column.
 */
public interface Model extends TableModel {

    /** Sets up the renderer for the cell at the row and model column. */
    void configureRenderer(JTable table, Component renderer, int row, int modelColumn, boolean isSelected, boolean hasFocus);
}
