/*
 * Shows several label columns inside one table cell by filling a single shared CompositeRenderer
 * with the labels that apply to each row's order. Header text, row acceptance and cell text come
 * from the active label's column. Mouse handling places that renderer over the cell under the
 * pointer, prepares it for the cell's value, asks it which label column lies under the event, and
 * then removes it again. The same place, prepare and remove sequence gives component counts and
 * bounds for the lead selected cell. handleMouse records the pressed flag, pressed row value and
 * hit column together, and prepareRenderer later reads them to mark the pressed label. setLabels
 * and setActiveLabel must be called before rendering or applyLayout, since both use the label
 * array and the active label without null checks.
 */
package jcolumn.composite;

import feature.blotter.BlotterClickTarget;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.model.OrderLookup;

import pelbetec.selection.Context;

import jtable.basic.CellContext;
import jtable.basic.ColumnAware;
import jtable.basic.TableColumnHandler;
import jtable.basic.TableView;

import jtable.jtsrow.TableRow;

import jutils.StringUtils;

public class CompositeColumn implements TableColumnHandler, ColumnAware {

    /**
     * The wrapped column; the only thing changed on it here is its width, through setColumnIndex.
     */
    private final Column column;
    /**
     * The label column found under the last event given to handleMouse. It is null when that event
     * was null or hit no label, and it is compared by identity in prepareRenderer and isTargetOf.
     */
    private Column hitColumn;
    /**
     * The row value from the last handleMouse call. It is matched by reference, not equals, so a
     * different row object for the same order does not count as pressed.
     */
    private Object pressedValue;
    private boolean pressed;
    /**
     * Cached by applyLayout from the active label's column; it is null until applyLayout runs.
     */
    private String headerText;
    /**
     * When null, prepareRenderer takes the order straight from the OrderRow.
     */
    private OrderLookup valueLookup;
    private CompositeColumnLabel[] labels;
    private CompositeColumnLabel activeLabel;

    public String getLayoutHeaderText() {
        return headerText;
    }

    public CompositeColumnLabel getActiveLabel() {
        return this.activeLabel;
    }

    public void setLabels(final CompositeColumnLabel[] labels) {
        this.labels = labels;
    }

    public void setActiveLabel(final CompositeColumnLabel activeLabel) {
        this.activeLabel = activeLabel;
    }

    public void setValueLookup(final OrderLookup valueLookup) {
        this.valueLookup = valueLookup;
    }

    /** Reads the orders of the rows through the column model. */
    public void setValueLookup(final jcolumn.model.ColumnModel2 model) {
        // Wraps resolveData as an OrderLookup method reference. A null model clears the lookup, so
        // rendering falls back to OrderRow.getOrder.
        setValueLookup(model == null ? null : (OrderLookup) model::resolveData);
    }

    /** The header text taken from the active label's column when the layout was applied. */
    public String getHeaderText2() {
        return getLayoutHeaderText();
    }

    /** The composite column's width changed: its wrapped column takes the same width. */
    public void notifyRowChanged(final int width) {
        // The width goes to setColumnIndex, which applies it as the wrapped column's width.
        setColumnIndex(width);
    }

    /** Same as handleMouse. */
    public void dispatchPointerEvent(final TableView table, final boolean pressed, final Object value, final MouseEvent event) {
        handleMouse(table, pressed, value, event);
    }

    /** Same as isPressedFor. */
    public boolean acceptsValue(final Object value) {
        return isPressedFor(value);
    }

    /** Same as isTargetOf. */
    public boolean acceptsValueAt(final Object value, final MouseEvent event) {
        return isTargetOf(value, event);
    }

    /** Same as mouseMoved: the label column under the mouse hears of the move. */
    public void dispatchMouse(final CellContext<?> cContext, final Object value, final MouseEvent event) {
        mouseMoved(cContext, value, event);
    }

    /** Same as getToolTipText: the tooltip of the label column under the mouse. */
    public String describeCell(final CellContext<?> cContext, final Object value, final MouseEvent event) {
        return getToolTipText(cContext, value, event);
    }

    /** Same as acceptsRow. */
    public boolean isApplicableTo(final TableRow row) {
        return acceptsRow(row);
    }

    /** Same as getCellText: the identifier of the active label's column. */
    public String getCellLabel(final CellContext<?> cContext) {
        return getCellText(cContext);
    }

    /** Same as countComponents: how many label parts the table's lead cell has. */
    public int getCellWidth(final TableView table) {
        return countComponents(table);
    }

    /** Same as countComponentsAt: how many label parts the cell at the column and row has. */
    public int getCellWidthAt(final TableView table, final int column, final int row) {
        return countComponentsAt(table, column, row);
    }

    /**
     * Null when no active label is set; the callers below then answer false or null instead of
     * delegating.
     */
    private Column activeColumn() {

        if (this.activeLabel == null) {
            return null;
        }

        return this.activeLabel.column();
    }

    protected CompositeColumn(final Column column) {
        this.column = column;
    }

    /**
     * Shallow copy: the label array, active label, lookup and pressed state are shared with the
     * source.
     */
    protected CompositeColumn(final CompositeColumn src) {
        this.column = src.column;
        this.hitColumn = src.hitColumn;
        this.pressedValue = src.pressedValue;
        this.pressed = src.pressed;
        this.headerText = src.headerText;
        this.valueLookup = src.valueLookup;
        this.labels = src.labels;
        this.activeLabel = src.activeLabel;
    }

    public final CompositeRenderer getRenderer() {
        // One renderer instance serves every caller, so the methods below add it to a table, use
        // it and then remove it from its parent.
        return CompositeRenderer.INSTANCE;
    }

    public final void prepareRenderer(CellContext<?> cContext, Object value, Component component, boolean selected, boolean focus) {
        if (!(component instanceof CompositeRenderer)) {
            return;
        }

        final CompositeRenderer compositeRenderer = (CompositeRenderer) component;

        // This runs before the immutability check, so an immutable order leaves the renderer with
        // no labels added and without the final validate.
        compositeRenderer.renderingBegins();

        // The value must be an OrderRow or null; any other type fails this cast.
        final OrderRow row = (OrderRow) value;

        // A null row with no lookup gives a null order, which is still passed to Order.isImmutable
        // and to the labels.
        final Order order = valueLookup == null
                ? row == null ? null : row.getOrder() : valueLookup.lookup(row);

        final boolean immutable = Order.isImmutable(order);
        if (immutable) {
            return;
        }


        for (int i = 0; i < this.labels.length; i++) {
            final CompositeColumnLabel label = this.labels[i];
            this.activeLabel.prepare(cContext, row, selected, focus);

            // Only labels that apply to this order and row are added, so the number of parts in a
            // cell varies per row, and countComponentsAt reports that number.
            if (label.isApplicable(cContext, order, row)) {

                label.setFont(component.getFont());
                label.prepare(cContext, row, selected, focus);
                final boolean active = activeLabel.isApplicable(cContext, order, row);

                // Under a blotter, the active highlight also needs the blotter's highlight
                // setting; elsewhere the active label's applicability alone decides.
                if (cContext instanceof BlotterClickTarget) {
                    label.uiHint().applyState(label, activeLabel,
                            active && ((BlotterClickTarget) cContext).getBlotter().getSettings().isHighlightEnabled(),
                            Context.BLOTTER);
                } else {
                    label.uiHint().applyState(label, activeLabel, active, Context.UNKNOWN);
                }

                label.uiHint().applyStyle(label);

                if (label.column() instanceof TableColumnHandler) {
                    // Only the label whose column was hit, in the very row object that was
                    // pressed, gets the pressed look. For example, after handleMouse(table, true,
                    // rowA, e) hits column C, only C's label in rowA's cell gets pressedIn true.
                    boolean pressedIn = pressed && (label.column() == hitColumn) && pressedValue == row;

                    label.putClientProperty("pressedIn", pressedIn);
                } else {
                    // Columns that do not handle mouse events get no border.
                    label.setBorder(null);
                }

                compositeRenderer.add(label);
            }
        }

        // Lays out the added labels so that getColumnAt and the component bounds match this row.
        compositeRenderer.validate();
    }

    /**
     * The argument is applied as the wrapped column's width; nothing happens when no column is
     * wrapped.
     */
    public void setColumnIndex(final int index) {
        if (this.column != null) {
            this.column.setWidth(index);
        }
    }

    @Override
    public void handleMouse(
            final TableView table,
            final boolean pressed,
            final Object value,
            final MouseEvent event) {

        this.pressed = pressed;
        this.pressedValue = value;
        // A null event clears the hit column, so isTargetOf then answers false.
        this.hitColumn = event == null ? null : findColumn(event);

        // The event is passed on only to label columns that handle mouse events themselves.
        if (this.hitColumn instanceof TableColumnHandler) {
            ((TableColumnHandler) this.hitColumn).handleMouse(table, pressed, value, event);
        }
    }

    @Override
    public boolean isPressedFor(final Object value) {
        // True only while pressed, and only for the same row object that handleMouse recorded.
        return this.pressed && value == pressedValue;
    }

    @Override
    public boolean isTargetOf(Object value, MouseEvent event) {
        // Finds the column under this event again, so a press counts only while the pointer stays
        // over the same label of the same row. The event must not be null.
        return pressedValue == value && (hitColumn != null && hitColumn == findColumn(event));
    }

    /**
     * Returns null for sources other than TableView and for points outside any cell. The column
     * index is converted to model order before its bounds check, the row index after it.
     */
    Column findColumn(final MouseEvent event) {
        final Object source = event.getSource();
        if (!(source instanceof TableView)) {
            return null;
        }

        final TableView<?> table = (TableView<?>) event.getSource();

        final int rowLookup = table.rowAtPoint(event.getPoint());
        final int columnLookup = table.convertColumnIndexToModel(table.columnAtPoint(event.getPoint()));

        /*
         * no such cell
         */
        if (rowLookup < 0 || rowLookup >= table.getRowCount()) return null;
        if (columnLookup < 0 || columnLookup >= table.getModel().getColumnCount()) return null;

        // The row index is converted to model order only for this value lookup. columnAtEvent lays
        // out the renderer with the view indices taken from the event.
        final Object value = table.getCellContext().getValueAt(table.convertRowIndexToModel(rowLookup), columnLookup);

        return columnAtEvent(table.getCellContext(), value, event);
    }

    public final void mouseMoved(CellContext<?> cContext, Object value, MouseEvent event) {

        final Column column = columnAtEvent(cContext, value, event);
        if (column == null) {
            return;
        }

        column.mouseMoved(cContext, value, event);
    }

    public final String getToolTipText(CellContext<?> cContext, Object value, MouseEvent event) {
        final Column column = columnAtEvent(cContext, value, event);

        final String text;
        if (column == null) {
            text = null;
        } else {
            text = column.getToolTipText(cContext, value, event);
        }

        return text;
    }

    public Column columnAtEvent(CellContext<?> cContext, Object value, MouseEvent event) {

        final CompositeRenderer compositeRenderer = getRenderer();

        // Only a JTable source gets the renderer laid over its cell. Any other source is logged,
        // and the renderer is queried as its last preparation left it.
        if (event.getSource() instanceof JTable) {
            final JTable table = (JTable) event.getSource();

            final int row = table.rowAtPoint(event.getPoint());
            final int column = table.columnAtPoint(event.getPoint());

            final Rectangle bounds = table.getCellRect(row, column, false);

            if (compositeRenderer.getParent() != table) {
                table.add(compositeRenderer);
            }

            compositeRenderer.setBounds(bounds);

            // Prepared as unselected and unfocused, since only the label positions matter for hit
            // testing.
            prepareRenderer(cContext, value, compositeRenderer, false, false);
        } else {
            StringUtils.warn("unexpected event source [%s]", event.getSource());
        }

        final Column ret = compositeRenderer.getColumnAt(event);

        // Detaching afterwards keeps the shared renderer out of the table's component tree between
        // uses.
        if (compositeRenderer.getParent() != null) {
            compositeRenderer.getParent().remove(compositeRenderer);
        }

        return ret;
    }

    private void prepareCellFor(final TableView<?> table) {
        // Takes the lead row and the lead column from the table's two selection models.
        final int row = table.getSelectionModel().getLeadSelectionIndex();
        final int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        prepareCell(table, column, row);
    }

    private void prepareCell(
            final TableView<?> table,
            final int column,
            final int row) {

        final CellContext cContext = table.getCellContext();

        final CompositeRenderer compositeRenderer = getRenderer();
        final Rectangle bounds = table.getCellRect(row, column, false);

        if (compositeRenderer.getParent() != table) {
            table.add(compositeRenderer);
        }

        compositeRenderer.setBounds(bounds);

        // The value is read with the indices passed in, without converting them to model order.
        prepareRenderer(cContext, cContext.getValueAt(row, column), getRenderer(), false, false);

        // The renderer is detached again, but its added labels and their bounds stay for the
        // caller to read.
        if (compositeRenderer.getParent() == null) {
            return;
        }

        compositeRenderer.getParent().remove(getRenderer());
    }

    public final boolean isSpanning() {
        return false;
    }

    public final boolean acceptsRow(final TableRow row) {
        final Column column = activeColumn();
        if (column == null) {
            return false;
        }

        return column.acceptsRow(row);
    }

    public final boolean requiresValue() {
        final Column column = activeColumn();
        if (column == null) {
            return false;
        }

        return column.isRequired();
    }

    /**
     * Reads the active column's header each time, unlike getLayoutHeaderText, which returns the
     * value cached by applyLayout.
     */
    public String getColumnHeaderText() {
        final Column column = activeColumn();
        if (column == null) {
            return null;
        }

        return column.getHeaderText();
    }

    public final String getCellText(final CellContext<?> cContext) {
        final Column column = activeColumn();
        if (column == null) {
            return null;
        }

        return column.getIdentifier(cContext);
    }

    public final boolean isDisplayable(CellContext<?> cContext, Object value) {
        return true;
    }

    public final void onCellChanged(CellContext<?> cContext, Object value, Object toValue) {

    }

    /**
     * The column of every label is initialised with the same layout and index, not just the active
     * one.
     */
    public void applyLayout(ClientContext clientContext, Layout layout, int index) {
        for (int i = 0; i < this.labels.length; i++) {
            this.labels[i].column().initialize(clientContext, layout, index);
        }

        // The active label must be set here, or this line throws. The header is cached as of this
        // layout even if the active label changes later.
        this.headerText = activeLabel.column().getHeaderText();
    }

    public final Object getCellValue(final OrderRow cContext) {
        return null;
    }

    @Override
    public Rectangle getCellBounds(final TableView table, final int index) {
        // Fills the renderer for the lead cell, so the components read next belong to that cell.
        prepareCellFor(table);

        final CompositeRenderer compositeRenderer = getRenderer();

        final int row = table.getSelectionModel().getLeadSelectionIndex();
        final int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        final OrderRow orderRow = (OrderRow) table.getCellContext().getValueAt(row, column);
        // An index at or past the count gives null rather than an exception.
        final Component labelComponent = index < compositeRenderer.getExecuteComponentCount(orderRow, table.getCellContext())
                ? compositeRenderer.getExecuteComponentAt(index, orderRow, table.getCellContext())
                : null;

        final Rectangle labelBounds = labelComponent == null ? null : labelComponent.getBounds();

        if (labelBounds != null) {
            // Moves the label up by one pixel and trims one pixel from its height; for example,
            // bounds at y 20 with height 16 become y 19 with height 15.
            labelBounds.y--;
            labelBounds.height--;
        }

        return labelBounds;
    }

    @Override
    public int countComponents(final TableView table) {
        final int row = table.getSelectionModel().getLeadSelectionIndex();
        final int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        return countComponentsAt(table, column, row);
    }

    @Override
    public int countComponentsAt(
            final TableView table,
            final int column,
            final int row) {
        // Fills the renderer for this cell first, because the count depends on which labels apply
        // to its row.
        prepareCell(table, column, row);

        return getRenderer().getExecuteComponentCount((OrderRow) table.getCellContext().getValueAt(row, column), table.getCellContext());
    }

    public int preferredWidth(final TableView<?> table, final OrderRow row) {
        final CellContext cContext = table.getCellContext();
        final CompositeRenderer compositeRenderer = getRenderer();

        // The table's font is set first, so each applicable label copies it in prepareRenderer and
        // the measured width matches the table.
        compositeRenderer.setFont(table.getFont());

        // The renderer is not added to the table here; only its labels and its minimum width are
        // used.
        prepareRenderer(cContext, row, compositeRenderer, false, false);

        return compositeRenderer.checkMinWidth();
    }
}
