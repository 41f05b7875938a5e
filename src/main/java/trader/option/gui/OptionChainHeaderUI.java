/*
 * Header look-and-feel that leaves each styling and painting decision to the owning chain table,
 * reached through the header field. The table supplies the border colour, per-column background
 * and foreground, and whether borders are drawn; the font is bold in sidecar mode. Mouse input
 * goes to a resize handler instead of the superclass listener.
 */
package trader.option.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;
import javax.swing.table.TableColumn;

import veldaren.GroupableTableHeaderUI;

class OptionChainHeaderUI extends GroupableTableHeaderUI
{
    /**
     * The owning header, through which the table and the font set are reached on every paint call.
     */
    final OptionChainHeader header;

    OptionChainHeaderUI(OptionChainHeader t)
    {
        header = t;
    }

    @Override
    protected Color borderColor()
    {
        return header.table.getBorderColor();
    }

    @Override
    protected Color customBackground(TableColumn column)
    {
        return header.table.getHeaderCustomBackground(column);
    }

    @Override
    protected boolean shouldPaintComponent(Component comp)
    {
        return true;
    }

    @Override
    protected Font headerFont()
    {
        return header.table.facade().isSidecar() ? header.fonts().boldFont() : header.fonts().font();
    }

    @Override
    protected Color regularForeground(int curRow)
    {
        return header.table.getHeaderRegularForeground(super.regularForeground(curRow));
    }

    @Override
    public boolean isRegularHeader(int row, int col, int cycle)
    {
        boolean result = super.isRegularHeader(row, col, cycle);
        // Each result is passed to the table hook only as a notification. The returned value is
        // unchanged, so the hook cannot change which cells count as regular.
        header.table.shouldDecorateHeader(row, result);
        return result;
    }

    @Override
    protected void paintBorders(Graphics g, Rectangle rect)
    {
        if (header.table.shouldDrawHeaderBorders())
        {
            super.paintBorders(g, rect);
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener()
    {
        return new TableHeaderResizeHandler(this);
    }

}
