/*
 * A ticker column that forwards nearly all of its work to a CompositeColumn delegate holding the
 * label pieces, the active label and the value lookup. Rendering, mouse dispatch, tooltips, row
 * acceptance, header text, value extraction and cell geometry all go through the delegate, so
 * behaviour changes belong there. The delegate is created in the constructor, and every method
 * after it relies on it being set.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;
import jtable.basic.ColumnStateAware;
import jtable.basic.CellRenderingColumn;
import jtable.basic.TableView;
import jtable.jtsrow.TableRow;

import jcolumn.model.ColumnModel2;

public class CompositeTickerColumn extends TickerColumn implements CellRenderingColumn, ColumnStateAware {
    /**
     * Created once in the constructor around the label column; transient, so it is left out of
     * serialized state.
     */
    private transient CompositeColumn delegate;

    public CompositeColumnLabel getLabel() {
        return delegate.getActiveLabel();
    }

    public void setLabels(CompositeColumnLabel[] labels) {
        delegate.setLabels(labels);
    }

    public void setLabel(CompositeColumnLabel label) {
        delegate.setActiveLabel(label);
    }

    protected void setModel(ColumnModel2 model) {
        delegate.setValueLookup(model);
    }

    protected CompositeTickerColumn(int id, int width, Column label, ColumnSpec columnSpec) {
        super(id, width, columnSpec);
        delegate = new CompositeColumn(label);
        if (label != null) {
            // When a label column is given, its width is copied through copyWidth; with a null
            // label only the width given to super applies.
            copyWidth(label);
        }
    }

    @Override
    public final TableCellRenderer getRendererFor(CellContext context) {
        return delegate.getRenderer();
    }


    @Override
    public final void renderValue(CellContext context, Object value,
            Component renderer, boolean isSelected, boolean hasFocus) {
        delegate.prepareRenderer(context, value, renderer, isSelected, hasFocus);
    }


    @Override
    public void setWidth(int width) {
        // The delegate is told of the new width before the column stores it.
        delegate.notifyRowChanged(width);
        super.setWidth(width);
    }

    @Override
    public void dispatchPointerEvent(TableView table, boolean fastPath,
            Object value, MouseEvent mouseEvent) {
        delegate.dispatchPointerEvent(table, fastPath, value, mouseEvent);
    }

    @Override
    public boolean acceptsValue(Object value) {
        return delegate.acceptsValue(value);
    }

    @Override
    public boolean acceptsValueAt(Object value, MouseEvent mouseEvent) {
        return delegate.acceptsValueAt(value, mouseEvent);
    }


    @Override
    public final void mouseMoved(CellContext context, Object value, MouseEvent mouseEvent) {
        delegate.dispatchMouse(context, value, mouseEvent);
    }

    @Override
    public final String getToolTipText(CellContext context, Object value,
            MouseEvent mouseEvent) {
        return delegate.describeCell(context, value, mouseEvent);
    }

    @Override
    public final boolean isSelectable() {
        // isSelectable, acceptsRow and isRequired map onto delegate queries with different names,
        // so check the delegate's meaning before changing these.
        return delegate.isSpanning();
    }

    @Override
    public final boolean acceptsRow(TableRow tableRow) {
        return delegate.isApplicableTo(tableRow);
    }
    @Override
    public final boolean isRequired() {
        return delegate.requiresValue();
    }

    @Override
    public final String getHeaderText() {
        return delegate.getColumnHeaderText();
    }

    @Override
    public final String getIdentifier(CellContext context) {
        return delegate.getCellLabel(context);
    }

    @Override
    public final boolean canSelect(CellContext context, Object value) {
        return delegate.isDisplayable(context, value);
    }

    @Override
    public final Object extractValue(OrderRow item) {
        return delegate.getCellValue(item);
    }

    @Override
    public final void onSetValue(CellContext context, Object value,
            Object item) {
        delegate.onCellChanged(context, value, item);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int id) {
        // Order matters: the delegate applies the layout first so its header text can be copied
        // into headerText before super.initialize runs.
        delegate.applyLayout(clientContext, layout, id);
        headerText = delegate.getHeaderText2();
        super.initialize(clientContext, layout, id);
    }

    @Override
    public Rectangle getCellBounds(TableView table, int offset) {
        // Bounds and widths for the cell come straight from the delegate.
        return delegate.getCellBounds(table, offset);
    }

    @Override
    public int getCellWidth(TableView table) {
        return delegate.getCellWidth(table);
    }

    @Override
    public int getCellWidthAt(TableView table, int offset, int column) {
        return delegate.getCellWidthAt(table, offset, column);
    }
}
