/*
 * A single shared panel that paints composite table cells. On each render it drops its children,
 * takes the table's font, and lets the table model add the label pieces for the cell through
 * renderCell, laid out by ColumnLabelLayout. Rendering and getValue both hold the table's tree
 * lock while using the shared instance and labels. The children left from the last render drive
 * hit testing, executable-piece counting, preferred and minimum widths, and alternating-row
 * tinting.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.NonEditableOrderColumn;

import jtable.basic.CellContext;
import jtable.basic.MinWidthProvider;
import jtable.basic.AlternatingHighlightRenderer;
import jtable.basic.RowSource;

import jutils.ColorPalette;
import jutils.StringUtils;

import mivalia.ForQA;

import twslaunch.trader.common.traverse.Dispatch;

public class CompositeRenderer extends JPanel implements TableCellRenderer, ForQA,
        AlternatingHighlightRenderer {
    public static final int NO_INDEX = -1;

    /**
     * The y coordinate of every point from getPointRelativeToColumn, so hit testing looks a few
     * pixels below the panel's top whatever the mouse's y was.
     */
    private static final int VERTICAL_INSET = 3;

    /**
     * Client property key; a label with it set to TRUE gets the alternating highlight even when it
     * has text.
     */
    public static final String ALTERNATING_ROW_HIGHLIGHT = "AlternatingRowHighlight";

    public static final CompositeRenderer INSTANCE = new CompositeRenderer();

    private CompositeRenderer() {
        super();
        setLayout(ColumnLabelLayout.INSTANCE);
        setBackground(ColorPalette.PANEL_BACKGROUND);
    }

    @Override
    public boolean distinctForeground() {
        return true;
    }

    public String getValue(JTable table, boolean isSelected, boolean hasFocus, int row,
            int column) {
        if (table == null) {
            StringUtils.logError("QA Error: table is null during TextRenderer.getValue()");
            return null;
        }
        final CellContext context = (CellContext) table.getModel();
        // Returns null when the cell's column is not a CompositeOrderColumn.
        final CompositeOrderColumn col = (CompositeOrderColumn) CellContext.findCellColumn(
                context, column, row, CompositeOrderColumn.class);
        if (col == null) {
            return null;
        }
        final Object value = context.getCellValue(row, column);
        synchronized (table.getTreeLock()) {
            final CompositeColumnLabel label = col.getLabel();
            // prepare writes the value into the column's shared label, so its text is read before
            // the lock is released.
            label.prepare(context, value, isSelected, hasFocus);
            return label.getText();
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        synchronized (table.getTreeLock()) {
            renderingBegins();
            setFont(table.getFont());

            CellContext context = (CellContext) table.getModel();
            // View indices are converted to model indices before the model fills the panel, so
            // sorted or reordered tables render the right row and column.
            context.renderCell(table, this, table.convertRowIndexToModel(row),
                    table.convertColumnIndexToModel(column), isSelected, hasFocus);
            setBorder(null);
            return this;
        }
    }

    public void renderingBegins() {
        // Children from the previous cell are removed so each cell starts empty, and enabled and
        // visible are reset in case an earlier cell changed them.
        removeAll();
        this.setEnabled(true);
        this.setVisible(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each current child follows the panel's enabled state.
        for (final Component component : getComponents()) {
            component.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void renderAlternatingHighlight(RowSource ctx) {
        for (int i = 0; i < this.getComponentCount(); i++) {
            final Component comp = this.getComponent(i);
            if (!comp.isOpaque() && !(comp instanceof JLabel)) {
                continue;
            }
            final JLabel label = (JLabel) comp;
            // Blank labels, or labels flagged with ALTERNATING_ROW_HIGHLIGHT, take the highlighted
            // tint; other labels keep their own background, while the panel itself is always
            // tinted.
            if (StringUtils.isBlank(label.getText())
                    || Boolean.TRUE.equals(label.getClientProperty(ALTERNATING_ROW_HIGHLIGHT))) {
                comp.setBackground(ctx.highlight(comp.getBackground()));
            }
        }
        setBackground(ctx.highlight(getBackground()));
    }

    public Column getColumnAt(MouseEvent mouseEvent) {
        Column target = null;
        final Point relative = getPointRelativeToColumn(mouseEvent);
        if (relative != null) {
            // Searches the panel's current children, so the result reflects the pieces of the cell
            // rendered last.
            Component componentAt = findComponentAt(relative);
            if (componentAt instanceof CompositeColumnLabel)
                target = ((CompositeColumnLabel) componentAt).column();
        }
        return target;
    }

    /**
     * Counts pieces whose column is a NonEditableOrderColumn reporting itself executable for this
     * row; getExecuteComponentAt walks in the same order with the same test, so indices 0 to
     * count-1 address these pieces.
     */
    public int getExecuteComponentCount(OrderRow row, CellContext context) {
        int i = 0;
        for (int J = 0; J < getComponentCount(); J++) {
            final Component comp = getComponent(J);

            final boolean executeComponent = (comp instanceof CompositeColumnLabel);

            if (executeComponent) {
                CompositeColumnLabel label = (CompositeColumnLabel) comp;
                if (label.column() instanceof NonEditableOrderColumn) {
                    if (((NonEditableOrderColumn) label.column()).isExecutable(row, context)) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Returns the index-th executable piece in child order: with pieces A (not executable), B and
     * C (executable), index 1 gives C. A negative or too large index returns null.
     */
    public CompositeColumnLabel getExecuteComponentAt(int index, OrderRow row, CellContext context) {
        int i = 0;
        for (int J = 0; J < getComponentCount(); J++) {
            final Component comp = getComponent(J);

            final boolean executeComponent = (comp instanceof CompositeColumnLabel);

            if (executeComponent) {
                CompositeColumnLabel label = (CompositeColumnLabel) comp;
                if (label.column() instanceof NonEditableOrderColumn) {
                    if (((NonEditableOrderColumn) label.column()).isExecutable(row, context)) {
                        if (i == index) {
                            return label;
                        }
                        i++;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension dimension = super.getPreferredSize();
        // Width becomes the sum of the children's preferred widths, with layout gaps and insets
        // ignored, while the panel's own preferred height is kept; pieces of 40 and 25 give 65.
        dimension.setSize(0, dimension.getHeight());
        for (int i = 0; i < getComponentCount(); i++) {
            final Component comp = this.getComponent(i);
            dimension.setSize(
                    dimension.getWidth() + comp.getPreferredSize().getWidth(),
                    dimension.getHeight());
        }
        return dimension;
    }

    public static Point getPointRelativeToColumn(MouseEvent mouseEvent) {
        if (!(mouseEvent.getSource() instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) mouseEvent.getSource();
        TableColumnModel colModel = table.getColumnModel();
        // -1 means the x falls outside every column.
        int columnIndex = colModel.getColumnIndexAtX(mouseEvent.getX());
        if (columnIndex == -1) {
            return null;
        }

        // Adds up the widths of the columns left of the hit one to turn table x into x inside that
        // column: with widths 80 and 120 and mouse x 230 in the third column, the result is 30.
        int offset = 0;
        for (int i = 0; i < columnIndex; i++) {
            offset += colModel.getColumn(i).getWidth();
        }

        final int nestedX = mouseEvent.getX() - offset;
        return new Point(nestedX, VERTICAL_INSET);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (comp != null) {
            // New pieces take the panel's font; for a CompositeColumnLabel this only records it,
            // since its setFont is overridden.
            comp.setFont(getFont());
        }

    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // Also runs a ChildFontVisitor traversal over this panel with the new font.
        Dispatch.traverse(new ChildFontVisitor(this, font), this).apply();
    }

    public int checkMinWidth() {
        int width = 0;
        if (getComponentCount() == 0) {
            // An empty panel reports Integer.MAX_VALUE rather than 0.
            return Integer.MAX_VALUE;
        }
        for (int i = 0; i < getComponentCount(); i++) {
            final Component comp = this.getComponent(i);

            final boolean labelComponent = (comp instanceof CompositeColumnLabel);
            if (labelComponent) {
                Column column = ((CompositeColumnLabel) comp).column();
                // Only CompositeColumnLabel pieces count; each uses its column's MinWidthProvider
                // value when the column has one, else the piece's minimum width.
                int minWidth = column instanceof MinWidthProvider ? ((MinWidthProvider) column)
                        .getMinWidth((JComponent) comp) : (int) comp.getMinimumSize().getWidth();
                width += minWidth;
            }
        }
        return width;
    }
}
