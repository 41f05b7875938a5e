/*
 * Table UI that moves and resizes the expanded cell's rectangle to line up with frozen column
 * boundaries and, when flagged, stretches it across a span of columns. installUI swaps in a
 * TableCellPainter as the renderer pane and keeps the table model as a CellContext.
 * getExpandedCellRect and updateCellBounds both read that model, so they work only between
 * installUI and uninstallUI. The span widening lives in the static adjustCellRect, which sums
 * column widths and moves the rectangle to the span's first column; computeCellRect offers the
 * same to other classes.
 */
package veldaren.table;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import jclient.CustomTable;
import jclient.DefaultFrozenCustomTable;

import jtable.basic.CellContext;

import veldaren.plaf.ExpandableCellTableUI;

public class FrozenColumnTableUI extends ExpandableCellTableUI {
    /**
     * Pixels shifted and trimmed from a cell that sits next to a frozen column boundary.
     */
    private static final int CELL_PADDING = 4;
    private CellContext model;
    /**
     * While false, no cell is widened over a span; set through setFlagged.
     */
    private boolean flagged;
    /**
     * Allocated once and handed out by getCachedPoint.
     */
    private final Point cachedPoint;

    public void setFlagged(boolean value) {
        flagged = value;
    }
    public FrozenColumnTableUI() {
        flagged = false;
        cachedPoint = new Point();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Read after super.installUI so table is already set; a model that is not a CellContext
        // makes this cast throw.
        model = (CellContext) table.getModel();
        // The old renderer pane is removed before the replacement is added, so the table holds
        // only one.
        table.remove(rendererPane);
        rendererPane = new TableCellPainter(this, null);
        table.add(rendererPane);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // With the model cleared, the UI must be installed again before getExpandedCellRect or
        // updateCellBounds is called.
        model = null;
    }

    @Override
    protected Rectangle getExpandedCellRect() {
        Point p = getExpandedCell();
        if (p == null) {
            return null;
        }
        // The point holds the column in x and the row in y, hence the swapped arguments.
        Rectangle cellRect = table.getCellRect(p.y, p.x, true);
        int cellRow = p.y;
        int cellColumn = p.x;

        // The row is checked against the model so that getRows().get(cellRow) stays in range.
        if (cellRow >= 0 && cellRow < model.getRowCount()) {
            Object rowObject = this.model.getRows().get(cellRow);
            if (this.flagged && rowObject instanceof CellPaintSettings) {
                CellPaintSettings cellPaintSettings = (CellPaintSettings) rowObject;
                // The renderer component is asked for with a null value, as selected and focused,
                // only so its preferred width can be passed to getEndColumn.
                Component comp = table.getCellRenderer(cellRow, cellColumn).getTableCellRendererComponent(table, null, true, true, cellRow, cellColumn);
                Point cellPoint = new Point();
                cellPoint.x = ((JComponent) comp).getPreferredSize().width;
                int from = cellPaintSettings.getStartColumn(model);
                int to = cellPaintSettings.getEndColumn(table, cellPoint, cellRow);
                // An end before the start means the span runs to the last column: start 3 and end
                // 1 in a six-column model gives columns 3 to 5.
                if (to < from) {
                    to = this.model.getColumnCount() - 1;
                }

                this.updateCellBounds(true, cellRect, cellColumn, cellRow, from, to, comp);
            }

            TableColumnUtils.paintColumnDivider(this.table, this.model, true, cellRect, cellRow, cellColumn);
        }

        // Width and height each lose one pixel before the frozen column adjustments.
        cellRect.width--;
        cellRect.height--;

        if (this.table instanceof CustomTable) {
            CustomTable customTable = (CustomTable) this.table;
            if (customTable.isFrozenColumnsTable()) {
                // In the left frozen table, the last frozen column's cell moves right by 1 and
                // narrows by CELL_PADDING. In the right frozen table, column 0 moves right and
                // narrows by CELL_PADDING. In the main table, column 0 does the same when left
                // frozen columns exist.
                if (customTable == customTable.mainTable().getLeftFrozenTable()) {
                    if (p.x == ((CustomTable) this.table).mainTable().layoutModel().columnLayout().getFrozenColumnCount() - 1) {
                        cellRect.x = 1 + cellRect.x;
                        cellRect.width -= CELL_PADDING;
                    }
                } else {
                    DefaultFrozenCustomTable frozenColumnTable = customTable.mainTable().getRightFrozenTable();
                    if (customTable == frozenColumnTable && p.x == 0) {
                        cellRect.x += CELL_PADDING;
                        cellRect.width -= CELL_PADDING;
                    }
                }
            } else if (customTable.getLeftFrozenColumnsCount() > 0 && p.x == 0) {
                cellRect.x = CELL_PADDING + cellRect.x;
                cellRect.width -= CELL_PADDING;
            }
        }

        return cellRect;
    }

    protected void updateCellBounds(boolean isPainted, Rectangle cellRect, int column, int cellRow, int from, int to, Component comp) {
        // Nothing is widened without the flag, and a negative row has no model row.
        if (!this.flagged) {
            return;
        }

        if (cellRow < 0) {
            return;
        }

        if (cellRow < this.model.getRowCount()) {
            // Only rows that carry CellPaintSettings are widened.
            if (!(this.model.getRows().get(cellRow) instanceof CellPaintSettings)) {
                if (cellRow != -1) {
                    return;
                }
            }

            adjustCellRect(isPainted, cellRect, column, from, to, comp, this.table);
        }
    }

    protected static void adjustCellRect(boolean isPainted, Rectangle cellRect, int column, int from, int to, Component comp, JTable table) {
        Rectangle visibleRect = table.getBounds();
        int firstColumn = from;
        int lastColumn = to;
        // A column left of the span's start is widened over columns 0 to from-1 instead: from 2
        // and column 1 gives columns 0 to 1.
        if (column < from) {
            firstColumn = 0;
            lastColumn = from - 1;
        }

        // A column outside the chosen range leaves cellRect as it was.
        if (column < firstColumn || column > lastColumn) {
            return;
        }

        int widthSpan;
        // A negative end means the whole width of the table's bounds.
        if (to < 0) {
            widthSpan = visibleRect.width;
        } else {
            widthSpan = 0;
            TableColumnModel columnModel = table.getColumnModel();
            int columnCount = columnModel.getColumnCount() - 1;

            // Sum the spanned column widths, stopping at the first column that cannot be read
            for (int index = firstColumn; index <= Math.min(lastColumn, columnCount); ++index) {
                try {
                    widthSpan += columnModel.getColumn(index).getWidth();
                } catch (Exception e) {
                    break;
                }
            }

            // Columns 2 to 4 with widths 50, 60 and 70 sum to 180, which is then capped at the
            // table's width.
            widthSpan = Math.min(widthSpan, visibleRect.width);
        }

        // An intercell spacing of 1 turns 180 into 179; x is the first column's left edge, read
        // from row 0.
        int width = widthSpan - table.getIntercellSpacing().width;
        cellRect.x = table.getCellRect(0, firstColumn, true).x;
        cellRect.width = width;
    }

    /**
     * This accessor and the ones below all return the table this UI is installed on.
     */
    JTable getTable() {
        return table;
    }

    /** The table whose rows are probed at a painted point. */
    JTable getTableView() {
        return table;
    }

    /** The table whose columns are probed at a painted point. */
    JTable getTableHost() {
        return table;
    }

    /** The table a span's end column is worked out in. */
    JTable getTableMain() {
        return table;
    }

    /** The table a cell's own renderer draws for. */
    JTable getTableAlt() {
        return table;
    }

    /** The table whose row heights grow for tall cells. */
    JTable getTableAux() {
        return table;
    }

    /** The table the painted cell bounds are recorded for. */
    JTable getTableBase() {
        return table;
    }

    /**
     * Null before installUI and after uninstallUI.
     */
    CellContext getModel() {
        return model;
    }

    /** Point reused while painting, so no point is made per cell. */
    Point getCachedPoint() {
        return cachedPoint;
    }

    boolean isFlagged() {
        return flagged;
    }

    /** Widens the cell rectangle over the span of columns, as a painted span would be. */
    public static void computeCellRect(boolean isPainted, Rectangle cellRect, int column, int from, int to, Component comp, JTable table) {
        adjustCellRect(isPainted, cellRect, column, from, to, comp, table);
    }

    /** Writes the text a cell's renderer shows, followed by a tab, for a text copy of the table. */
    static void appendComponentInfo(Component component, StringBuilder output) {
        // Labels, buttons and text components give their text; any other component adds only the
        // tab, which keeps later cells in their columns.
        String text = null;
        if (component instanceof javax.swing.JLabel) {
            text = ((javax.swing.JLabel) component).getText();
        } else if (component instanceof javax.swing.AbstractButton) {
            text = ((javax.swing.AbstractButton) component).getText();
        } else if (component instanceof javax.swing.text.JTextComponent) {
            text = ((javax.swing.text.JTextComponent) component).getText();
        }
        // A text of "<html><b>Buy</b> 10</html>" is written as "Buy 10".
        if (text != null) {
            // markup is dropped so only the shown text is copied
            output.append(text.replaceAll("<[^>]*>", "").trim());
        }
        output.append('\t');
    }

    /**
     * Font of the GLOBAL font type, for subclasses to use.
     */
    protected Font getGlobalFont() {
        return FontType.GLOBAL.font();
    }
}
