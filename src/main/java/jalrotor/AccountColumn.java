package jalrotor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TableView;

/**
 * A column of an account window table (portfolio, market value). It has a header and a tooltip
 * text, a preferred width and a shown flag, and hands cell tooltips, cell clicks and header clicks
 * to the hooks its subclasses override.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AccountColumn implements IColumn {

    /** Colour of the text of a value that was adjusted for an alert. */
    private static final Color FLAGGED_COLOR = new Color(0xCC, 0x66, 0x00);

    private final String headerKey;
    private final String tooltipKey;
    private final int width;
    private boolean visible = true;

    protected AccountColumn(String headerKey, String tooltipKey, int width) {
        this.headerKey = headerKey;
        this.tooltipKey = tooltipKey;
        this.width = width;
    }

    @Override
    public String getHeaderText() {
        return headerKey;
    }

    /** The name of the column: the key of its header, e.g. the account value it shows. */
    public String getName() {
        return headerKey;
    }

    /** The price adjustments the column's prices are shown with. */
    protected PriceAdjuster getAdjuster() {
        return PriceAdjuster.getInstance();
    }

    /** The tooltip of the column's header in the table of the model. */
    public String getHeaderTooltip(CellContext context) {
        return tooltipKey;
    }

    @Override
    public int getPreferredWidth() {
        return width > 0 ? width : IColumn.super.getPreferredWidth();
    }

    private volatile int cellWidth;

    /** The width the column's cells have in the table now; the preferred width until the table set one. */
    public int getCellMetrics() {
        return cellWidth > 0 ? cellWidth : getPreferredWidth();
    }

    /** Told by the table the width its cells of this column have. */
    public void setCellWidth(int width) {
        cellWidth = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean shown() {
        return visible;
    }

    @Override
    public void setDisplayed(boolean displayed) {
        setVisible(displayed);
    }

    /**
     * Shows the text in the cell; a flagged text (a value adjusted for an alert) is drawn bold in
     * the alert colour.
     */
    protected void renderText(int columnId, String text, Component c, boolean flagged) {
        if (c instanceof JLabel) {
            ((JLabel) c).setText(text == null ? "" : text);
        }
        if (flagged) {
            c.setForeground(FLAGGED_COLOR);
            Font f = c.getFont();
            if (f != null) {
                c.setFont(f.deriveFont(Font.BOLD));
            }
        }
    }

    /** Shows the text with the alert flag as given; the same as renderText. */
    protected void renderFlagged(int columnId, String text, Component c, boolean flagged) {
        renderText(columnId, text, c, flagged);
    }

    /** Shows text that is no formatted value, such as "?" for a value not known. */
    protected void renderPlainText(int columnId, String text, Component c, boolean flagged) {
        renderText(columnId, text, c, flagged);
    }

    /** Whether the column's values add up in a total row; not by default. */
    public boolean isSummable() {
        return false;
    }

    /** The renderer of the column's cells. */
    public javax.swing.table.TableCellRenderer getCellRenderer(CellContext context) {
        return IColumn.super.getRenderer(context);
    }

    @Override
    public javax.swing.table.TableCellRenderer getRenderer(CellContext context) {
        return getCellRenderer(context);
    }

    /** The tooltip of a cell; none by default. */
    public String getCellTooltip(CellContext context, Object row, MouseEvent e) {
        return null;
    }

    @Override
    public String getTooltipFor(CellContext context, Object row, MouseEvent e) {
        String tip = getCellTooltip(context, row, e);
        return tip != null ? tip : IColumn.super.getTooltipFor(context, row, e);
    }

    /** Told of a click on a cell of the column. */
    public void onCellClick(CellContext context, Object row, MouseEvent e) {
    }

    @Override
    public void onCellClicked(CellContext context, Object row, MouseEvent e) {
        onCellClick(context, row, e);
    }

    /** Told of a mouse event anywhere over the table. */
    public void onTableMouse(jtable.basic.BaseTable table, MouseEvent e) {
    }

    /** Told of a click on a cell of the column in the table; the cell's click hook by default. */
    public void onCellClick(jtable.basic.BaseTable table, CellContext context, Object row, MouseEvent e) {
        onCellClick(context, row, e);
    }

    /** Told that the mouse rests over a cell of the column. */
    public void onCellHover(CellContext context, Object row, MouseEvent e) {
    }

    /** Opens or closes the row the cell belongs to: the cell's click action. */
    protected void toggleExpansion(CellContext context, Object row) {
        onCellClick(context, row, null);
    }

    /** Told of a click on the column's header; sortable tables sort by the column. */
    public void onHeaderClick(TableView table, MouseEvent e) {
    }

    @Override
    public void onHeaderClicked(TableView table, MouseEvent e) {
        onHeaderClick(table, e);
    }

    @Override
    public String toString() {
        return getHeaderText();
    }
}
