package jcolumn.graphic;

import java.awt.Component;
import java.io.Serializable;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

/**
 * One way a graphic column can draw its value, such as a bar or a cylinder. A face has an id,
 * kept when the layout is saved, and a label shown in the column menu. Faces read a ratio from
 * the row and draw it; Double.MAX_VALUE is the "no value" of getValue.
 */
public abstract class ColumnFace implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String label;

    protected ColumnFace(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** The action command of this face's menu button: its id. */
    public String getCommand() {
        return id;
    }

    public String getName() {
        return label;
    }

    public String getDescription() {
        return label;
    }

    /** The ratio the face draws for the row; null when the row has none. */
    public Object getRatio(OrderRow row) {
        return null;
    }

    /** The row's value as a number; Double.MAX_VALUE when it has none. */
    public double getValue(OrderRow row) {
        Object ratio = getRatio(row);
        return ratio instanceof Number ? ((Number) ratio).doubleValue() : Double.MAX_VALUE;
    }

    /** The cell value of the row: its ratio. */
    public Object getValue(TableRow row) {
        return row instanceof OrderRow ? getRatio((OrderRow) row) : null;
    }

    public double getNumeric(TableRow row) {
        return row instanceof OrderRow ? getValue((OrderRow) row) : Double.MAX_VALUE;
    }

    /** Paints the cell of the row; order rows get the face's colours. */
    public void renderFace(Layout layout, TableRow row, boolean selected, Component component) {
        if (row instanceof OrderRow && layout != null) {
            applyColors2(layout, (OrderRow) row, selected, component);
        }
    }

    /** Colours the cell; the base uses the layout's colours. */
    public void applyColors2(Layout layout, OrderRow row, boolean selected, Component component) {
        if (!selected) {
            Column.setForegroundColor(component, layout.getForegroundColor());
            Column.setBackgroundColor(component, layout.getBackgroundColor());
        }
    }

    public TableCellRenderer getRenderer(CellContext context) {
        return getRendererFor(context);
    }

    /** The renderer drawing the face; plain text by default. */
    public TableCellRenderer getRendererFor(CellContext context) {
        return TextRenderer.DEFAULT;
    }

    public void prepareRenderer(CellContext context, TableRow row, Component component, boolean selected, boolean hasFocus) {
        if (row instanceof OrderRow) {
            renderValue(context, (OrderRow) row, component, selected, hasFocus);
        }
    }

    /** Shows the row's value on the renderer; text renderers get the value with two decimals. */
    public void renderValue(CellContext context, OrderRow row, Component component, boolean selected, boolean hasFocus) {
        if (component instanceof JLabel) {
            double value = getValue(row);
            ((JLabel) component).setText(value == Double.MAX_VALUE ? "" : new DecimalFormat("0.00").format(value));
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
