package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;

/**
 * A cell renderer that draws clickable icons at the right of the text.
 */
public interface RightIconBaseRenderer extends TableCellRenderer {

    /** True when the mouse event is over one of the icons drawn in the row's cell. */
    boolean inRenderIcon(CellContext context, Object row, MouseEvent event);
}
