package veldaren.table.sparse;

import java.awt.Component;

import jtable.basic.CellContext;

/**
 * A sparse column that adjusts its cell's renderer once the table has prepared it.
 */
public interface SparseCellListener {

    /**
     * Called after the renderer component is set up for the value; the column may restyle it.
     * Columns that leave the renderer as the table made it keep this default.
     */
    default void updateCell(CellContext context, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
    }
}
