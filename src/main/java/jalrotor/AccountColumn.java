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
public abstract class AccountColumn implements IColumn<Object, CellContext<Object>> {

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

    /** The tooltip of the column's header. */
    public String getHeaderTooltip() {
        return tooltipKey;
    }

    @Override
    public int getPreferredWidth() {
        return width > 0 ? width : IColumn.super.getPreferredWidth();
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

    /** The tooltip of a cell; none by default. */
    public String getCellTooltip(CellContext context, Object row, MouseEvent e) {
        return null;
    }

    @Override
    public String getTooltipFor(CellContext<Object> context, Object row, MouseEvent e) {
        String tip = getCellTooltip(context, row, e);
        return tip != null ? tip : IColumn.super.getTooltipFor(context, row, e);
    }

    /** Told of a click on a cell of the column. */
    public void onCellClick(CellContext context, Object row, MouseEvent e) {
    }

    @Override
    public void onCellClicked(CellContext<Object> context, Object row, MouseEvent e) {
        onCellClick(context, row, e);
    }

    /** Told of a click on the column's header; sortable tables sort by the column. */
    public void onHeaderClick(TableView table, MouseEvent e) {
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void onHeaderClicked(TableView table, MouseEvent e) {
        onHeaderClick(table, e);
    }

    @Override
    public String toString() {
        return getHeaderText();
    }
}
