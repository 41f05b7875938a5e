package jtable.basic;

import java.awt.Component;

/**
 * Paints a cell component in its table's style: the selection and focus colours, and the
 * delayed or frozen data tint where the row's colouring rule allows it.
 */
public interface CellStyler {

    void applyStyle(Component c, boolean isSelected, boolean hasFocus, IColumn.CellColoringRule rule);
}
