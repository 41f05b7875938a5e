package jcolumn.model;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;

import jclient.OrderRow;
import jclient.TableRow;

import jtable.basic.CellContext;

/**
 * How one kind of cell of an order column shows, edits and explains its value. A column picks a
 * model per cell; models override only what they do differently.
 */
public interface ColumnModel {

    /** A model for cells that show nothing and cannot be edited. */
    ColumnModel NONE = new ColumnModel() {
    };

    /** The model of plain, read-only cells. */
    ColumnModel DEFAULT = new ColumnModel() {
    };

    /** The model columns fall back to: the same as DEFAULT. */
    ColumnModel defaultModel = DEFAULT;

    /** The value the cell shows; none by default. */
    default Object getValue(Object row) {
        return null;
    }

    /** The value of the row's cell; the same as getValue. */
    default Object extractValue(OrderRow row) {
        return getValue(row);
    }

    /** Renders the row's cell into the component. */
    default void renderValue(CellContext context, OrderRow row, Component component, boolean selected, boolean hasFocus) {
        prepareComponent(context, row, component, selected, hasFocus);
    }

    /** Fills the editor with the row's value before editing starts. */
    default void prepareEditor(CellContext context, OrderRow row, Component editor, boolean selected) {
        if (editor instanceof javax.swing.text.JTextComponent) {
            Object value = getValue(row);
            ((javax.swing.text.JTextComponent) editor).setText(value == null ? "" : value.toString());
        }
    }

    default void render(CellContext context, TableRow row, Component component, boolean selected, boolean hasFocus) {
        if (row instanceof OrderRow) {
            prepareComponent(context, (OrderRow) row, component, selected, hasFocus);
        } else {
            updateTextField(context, row, component, selected);
        }
    }

    default void prepareComponent(CellContext context, OrderRow row, Component component, boolean selected, boolean hasFocus) {
        updateTextField(context, row, component, selected);
    }

    /** Shows the value as the label's text. */
    default void updateTextField(CellContext context, TableRow row, Component component, boolean selected) {
        renderCell(row, selected, component);
    }

    default void renderCell(Object row, boolean selected, Component component) {
        if (component instanceof JLabel) {
            Object value = getValue(row);
            ((JLabel) component).setText(value == null ? "" : value.toString());
        }
    }

    default boolean isEditable(CellContext context, TableRow row) {
        return getCellEditor(context, row) != null;
    }

    default TableCellEditor getCellEditor(CellContext context, TableRow row) {
        return row instanceof OrderRow ? resolveCellEditor(context, (OrderRow) row) : null;
    }

    /** The editor of the cell; null for cells that are not edited. */
    default TableCellEditor resolveCellEditor(CellContext<OrderRow> context, OrderRow row) {
        return null;
    }

    /** Stores an edited value; read-only models report the attempt. */
    default void setValue(CellContext context, TableRow row, Object value) {
        jutils.StringUtils.logWarning("Cell is read-only: " + getClass().getName());
    }

    /** The order-row forms the quantity column calls; models that edit orders override them. */
    default boolean isEditable(CellContext context, OrderRow row) {
        return isEditable(context, (TableRow) row);
    }

    default TableCellEditor getCellEditor(CellContext context, OrderRow row) {
        return getCellEditor(context, (TableRow) row);
    }

    default void setValue(CellContext context, OrderRow row, Object value) {
        setValue(context, (TableRow) row, value);
    }

    default String getToolTipText(CellContext context, TableRow row, MouseEvent event) {
        return row instanceof OrderRow ? getTooltipText(context, (OrderRow) row, event) : null;
    }

    default String getTooltipText(CellContext context, OrderRow row, MouseEvent event) {
        return null;
    }
}
