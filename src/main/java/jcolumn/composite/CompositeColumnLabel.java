/*
 * A centered, opaque text renderer standing for one piece of a composite cell, pairing the column
 * it draws with a filter and a style hint. The factory methods choose the style, and the action
 * factories also set the "noDistinctFg" client property. isApplicable decides whether the piece
 * appears for an order row, then prepare lets the column render its value into this label.
 */
package jcolumn.composite;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;
import jtable.row.BaseRowTable;

public class CompositeColumnLabel extends TextRenderer implements eventDescriptionFieldKey {
    private final Column m_column;
    private final ColumnFilter m_criteria;
    private final LabelStyle m_uiHint;
    /**
     * Font returned by font(); setFont only stores it here, so the inherited component font
     * changes only through forceSetFont.
     */
    private Font m_font;

    public Column column() {
        return m_column;
    }

    public LabelStyle uiHint() {
        return m_uiHint;
    }

    @Override
    public Font font() {
        return m_font;
    }

    public static CompositeColumnLabel createIcon(ColumnFilter columnFilter, Column label) {
        return new CompositeColumnLabel(columnFilter, label, LabelStyle.ICON);
    }

    public static CompositeColumnLabel createAction(ColumnFilter columnFilter, Column label) {
        return createAction(columnFilter, label, LabelStyle.ACTION);
    }

    public static CompositeColumnLabel createAction(ColumnFilter columnFilter, Column label, LabelStyle style) {
        CompositeColumnLabel action = new CompositeColumnLabel(columnFilter, label, style);
        action.putClientProperty("noDistinctFg", true);
        return action;
    }

    public static CompositeColumnLabel createStatus(ColumnFilter columnFilter, Column label) {
        return new CompositeColumnLabel(columnFilter, label, LabelStyle.STATUS);
    }

    public static CompositeColumnLabel createStatusUi2(ColumnFilter columnFilter, Column label) {
        return new CompositeColumnLabel(columnFilter, label, LabelStyle.STATUS_UI2);
    }

    public static CompositeColumnLabel createOptionExerciseInstruction(ColumnFilter columnFilter, Column label) {
        return new CompositeColumnLabel(columnFilter, label, LabelStyle.OPTION_EXERCISE);
    }

    private CompositeColumnLabel(ColumnFilter columnFilter, Column label, LabelStyle style) {
        super();
        m_criteria = columnFilter;
        m_column = label;
        m_uiHint = style;

        setHorizontalAlignment(CENTER);
        // Asks the column for its renderer with a null context, and when that renderer is a JLabel
        // this label takes its UI delegate so the piece paints the same way.
        final TableCellRenderer renderer = label.getRendererFor(null);

        if (renderer instanceof JLabel) {
            JLabel jLabel = (JLabel) renderer;
            setUI(jLabel.getUI());
        }
        setOpaque(true);
    }

    public boolean isApplicable(CellContext context, Order order, OrderRow row) {
        boolean result = m_criteria.matches(context, order, row);
        if (result) {
            // The filter and the table must both accept the label; a context that is not a
            // BaseRowTable rejects it even when the filter matched.
            result = (context instanceof BaseRowTable) && ((BaseRowTable) context).acceptLabel(this, row);
        }

        return result;
    }

    public void prepare(CellContext context, Object value, boolean isSelected, boolean hasFocus) {
        m_column.renderValue(context, value, this, isSelected, hasFocus);
    }

    @Override
    public int getPreferredWidthDelta() {
        boolean eventDescription = m_column instanceof eventDescriptionFieldKey;
        // Columns that do not implement eventDescriptionFieldKey add nothing to the preferred
        // width.
        return eventDescription ? ((eventDescriptionFieldKey) m_column).getPreferredWidthDelta() : 0;
    }

    @Override
    protected boolean shouldCleanUpIcon() {
        return true;
    }

    @Override
    public String toString() {
        return m_column != null
                ? "ColumnLabel: m_column"
                        + m_column + " m_column.getHeaderText() ["
                        + m_column.getHeaderText() + ", " + super.toString()
                : "ColumnLabel: m_column" + m_column + " m_column.getHeaderText() [null, " + super.toString();
    }

    @Override
    public void setFont(Font font) {
        m_font = font;
    }

    public void forceSetFont(Font font) {
        super.setFont(font);
    }

}
