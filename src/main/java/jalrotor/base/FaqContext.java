package jalrotor.base;

import javax.swing.JTable;
import javax.swing.event.HyperlinkListener;

import feature.ui.ESGDisplayConfig;

/**
 * The table cell a help tip is shown for, with the FAQ code its link opens and the tip itself;
 * the tip is set once both exist, as each refers to the other.
 */
public class FaqContext {

    /** A cell of a table, by view row and column. */
    public static final class Cell {
        private final JTable table;
        private final int row;
        private final int column;

        Cell(JTable table, int row, int column) {
            this.table = table;
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** The top left corner of the cell on the screen; that of the table's origin when it is not shown. */
        public java.awt.Point getScreenLocation() {
            java.awt.Point p = table.getCellRect(row, column, false).getLocation();
            if (table.isShowing()) {
                javax.swing.SwingUtilities.convertPointToScreen(p, table);
            }
            return p;
        }
    }

    private final JTable table;
    private final Cell cell;
    private final String faqCode;
    private ESGDisplayConfig tip;

    public FaqContext(JTable table, int row, int column, String faqCode) {
        this.table = table;
        this.cell = new Cell(table, row, column);
        this.faqCode = faqCode;
    }

    public JTable getTable() {
        return table;
    }

    public String getFaqCode() {
        return faqCode;
    }

    /** Sets the tip content shown for the cell. */
    public void setContent(ESGDisplayConfig content) {
        this.tip = content;
    }

    /** Sets the tooltip shown for the cell; the same as setContent. */
    public void setTooltip(ESGDisplayConfig tooltip) {
        setContent(tooltip);
    }

    /** The tip shown for the cell; null before it is set. */
    public ESGDisplayConfig getTip() {
        return tip;
    }

    /** The listener that opens the FAQ beside the cell when the tip's link is used. */
    public HyperlinkListener createLinkListener() {
        return new FaqLinkListener(this, table, cell.getRow(), cell.getColumn(), faqCode);
    }

    /** The cell of the context. */
    static Cell getCell(FaqContext context) {
        return context.cell;
    }
}
