package jcolumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jclient.OrderRow;

import jtable.basic.ButtonCellColumn;
import jtable.basic.CellContext;

import trader.common.tag.Tag;

/**
 * Order column whose cells are never edited in place.
 */
public abstract class NonEditableOrderColumn extends OrderColumn {

    private static final long serialVersionUID = 1L;

    public NonEditableOrderColumn(int id, ColumnCategory category) {
        super(id, new BrList(category.getSpecs()));
    }

    public NonEditableOrderColumn(int id, ColumnSpec... specs) {
        super(id, new BrList(specs));
    }

    public NonEditableOrderColumn(int id, int alternateId, ColumnSpec... specs) {
        super(id, alternateId, new BrList(specs));
    }

    /** Text put after the cell text; none when null. */
    private transient Tag suffix;

    @Override
    public boolean isEditable(CellContext context, Object row) {
        return false;
    }

    /** Whether the column has a value for the row of a plain table: any row it is given. */
    public boolean isApplicableTo(jtable.jtsrow.TableRow row) {
        return row != null;
    }

    /** Sets the tag whose text follows the cell text; null for none. */
    public void setSuffix(Tag suffix) {
        this.suffix = suffix;
    }

    /** The cell text followed by the suffix's text when one is set. */
    @Override
    protected String getCellText(CellContext context, Object row) {
        String text = super.getCellText(context, row);
        return text == null || suffix == null ? text : text + suffix.getText();
    }

    /**
     * Paints the cell's background for the row: the column's own background when one is set,
     * except on selected rows, which keep the table's selection colour.
     */
    public void updateBackground(OrderRow row, boolean isSelected, Component component) {
        Color background = getBackground();
        if (component != null && !isSelected && background != null) {
            component.setBackground(background);
        }
    }

    @Override
    public TableCellEditor getCellEditorFor(CellContext context, Object row) {
        return null;
    }

    /**
     * Whether a click on this column's cell acts on the row (transmit, save, cancel and the like).
     * Only button columns act, and only for a row holding an order; button columns refine this.
     */
    public boolean isExecutable(OrderRow row, CellContext context) {
        return this instanceof ButtonCellColumn && row != null && row.getOrder() != null;
    }
}
