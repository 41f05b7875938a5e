package jcolumn.composite;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import feature.blotter.BlotterClickTarget;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.Layout;
import jcolumn.NonEditableOrderColumn;

import jtable.basic.CellContext;

import pelbetec.selection.Context;

/**
 * An order column whose cell shows several labels side by side, each backed by a column of its
 * own: hint icons, action links and the main text label. The main label also gives the cell's
 * text; the shared {@link CompositeRenderer} draws every cell of every such column.
 */
public abstract class CompositeOrderColumn extends NonEditableOrderColumn {

    private static final long serialVersionUID = 1L;

    private static final CompositeColumnLabel[] NO_LABELS = new CompositeColumnLabel[0];

    /** The labels a cell may show, in display order; each shows only where its filter applies. */
    private transient CompositeColumnLabel[] labels = NO_LABELS;

    /** The main label: gives the cell text, and labels styled after it while it applies. */
    private transient CompositeColumnLabel label;

    /**
     * @param id the column id
     * @param label the main label, or null when a subclass sets it once the layout is known
     * @param specs the categories the column belongs to
     */
    protected CompositeOrderColumn(int id, CompositeColumnLabel label, ColumnSpec... specs) {
        super(id, id, specs);
        this.label = label;
    }

    public CompositeColumnLabel getLabel() {
        return label;
    }

    public void setLabel(CompositeColumnLabel label) {
        this.label = label;
    }

    public CompositeColumnLabel[] getLabels() {
        return labels.clone();
    }

    /** A null array clears the labels. */
    public void setLabels(CompositeColumnLabel[] labels) {
        this.labels = labels == null ? NO_LABELS : labels.clone();
    }

    /** Every label column is set up for the layout together with this column. */
    @Override
    public void initialize(ClientContext context, Layout layout, int id) {
        super.initialize(context, layout, id);
        for (CompositeColumnLabel each : labels) {
            each.column().initialize(context, layout, id);
        }
        if (label != null && !contains(label)) {
            label.column().initialize(context, layout, id);
        }
    }

    private boolean contains(CompositeColumnLabel candidate) {
        for (CompositeColumnLabel each : labels) {
            if (each == candidate) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return CompositeRenderer.INSTANCE;
    }

    /**
     * Fills the composite renderer with the labels that apply to the row. Any other component
     * gets the plain rendering of the column.
     */
    @Override
    public void renderValue(CellContext context, Object row, Component component, boolean selected,
            boolean hasFocus) {
        if (!(component instanceof CompositeRenderer)) {
            super.renderValue(context, row, component, selected, hasFocus);
            return;
        }
        final CompositeRenderer renderer = (CompositeRenderer) component;
        renderer.renderingBegins();

        final OrderRow orderRow = row instanceof OrderRow ? (OrderRow) row : null;
        final Order order = orderRow == null ? null : orderRow.getOrder();
        // An order that can no longer change shows an empty cell.
        if (orderRow == null || Order.isImmutable(order)) {
            renderer.validate();
            return;
        }

        final Context styleContext = context instanceof BlotterClickTarget ? Context.BLOTTER : Context.UNKNOWN;
        final boolean active = label != null && label.isApplicable(context, order, orderRow);
        if (label != null) {
            label.prepare(context, row, selected, hasFocus);
        }

        for (CompositeColumnLabel each : labels) {
            if (!each.isApplicable(context, order, orderRow)) {
                continue;
            }
            each.setFont(renderer.getFont());
            each.prepare(context, row, selected, hasFocus);
            each.uiHint().applyState(each, label != null ? label : each, active, styleContext);
            each.uiHint().applyStyle(each);
            renderer.add(each);
        }
        renderer.validate();
    }

    /**
     * The column of the label under the mouse: the renderer is laid out over the event's cell to
     * hit-test it, then taken off the table again. Null when no label is there.
     */
    public Column columnAt(CellContext context, Object row, MouseEvent event) {
        if (event == null || !(event.getSource() instanceof JTable)) {
            return null;
        }
        final JTable table = (JTable) event.getSource();
        final int viewRow = table.rowAtPoint(event.getPoint());
        final int viewColumn = table.columnAtPoint(event.getPoint());
        if (viewRow < 0 || viewColumn < 0) {
            return null;
        }
        final CompositeRenderer renderer = CompositeRenderer.INSTANCE;
        synchronized (table.getTreeLock()) {
            final Rectangle bounds = table.getCellRect(viewRow, viewColumn, false);
            final boolean attached = renderer.getParent() == table;
            if (!attached) {
                table.add(renderer);
            }
            try {
                renderer.setBounds(bounds);
                renderer.setFont(table.getFont());
                renderValue(context, row, renderer, false, false);
                renderer.doLayout();
                return renderer.getColumnAt(event);
            } finally {
                if (!attached && renderer.getParent() != null) {
                    renderer.getParent().remove(renderer);
                }
            }
        }
    }

    /** The tooltip of the label under the mouse, else the column's own. */
    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent event) {
        final Column hit = columnAt(context, row, event);
        if (hit != null && hit != this) {
            final String text = hit.getToolTipText(context, row, event);
            if (text != null) {
                return text;
            }
        }
        return super.getToolTipText(context, row, event);
    }

    /** Mouse movement goes to the label under the mouse as well as to this column. */
    @Override
    public void mouseMoved(CellContext context, Object row, MouseEvent event) {
        final Column hit = columnAt(context, row, event);
        if (hit != null && hit != this) {
            hit.mouseMoved(context, row, event);
        }
        super.mouseMoved(context, row, event);
    }

    /** The text of the main label for the row, as the cell shows it; null without a main label. */
    public String getLabelText(CellContext context, OrderRow row) {
        if (label == null || row == null) {
            return null;
        }
        synchronized (CompositeRenderer.INSTANCE.getTreeLock()) {
            label.prepare(context, row, false, false);
            return label.getText();
        }
    }
}
