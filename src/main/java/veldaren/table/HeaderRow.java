/*
 * Heads a block of table rows. When added, it collects the enabled ChangeableRow rows below it, up
 * to the next HeaderRow, points each at itself and keeps them in a set. It drops those links when
 * it is removed or re-added. Its title spans from a ticker or news column to the column before the
 * first ticker-button or profit and value column, and it shows that title as a tooltip only when
 * the text does not fit. Many steps branch on ControlFlags.mode() or altMode().
 */
package veldaren.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import jclient.ChangeableRow;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.DividendsColumn;
import jcolumn.MultiButtonTickerColumn;
import jcolumn.PAndLColumn;
import jcolumn.PriceTextRenderer;
import jcolumn.RealizedPAndLColumn;
import jcolumn.SharedTickerColumn;
import jcolumn.UnrPnLColumn;
import jcolumn.news.AbstractNewsColumn;
import jcolumn.portfolio.DLVColumn;
import jcolumn.portfolio.PositionValueColumn;

import jtable.basic.IColumn;
import jtable.basic.CellContext;
import jtable.basic.EditorContext;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

import trader.common.ComponentUtils;

/**
 * A HeaderRow heads the sub-rows below it, up to the next HeaderRow,
 * and keeps the changeable ones among them as listeners.
 */
public class HeaderRow extends EditableRow
{
    /**
     * Sub-rows linked to this header; the set ignores a row added twice and yields rows in no set
     * order.
     */
    private final Set<ChangeableRow> listeners = new HashSet<>();

    public HeaderRow( BaseRowTable table, int tickerId, String name, Color bgColor)
    {
        super( table, tickerId, name , bgColor);
    }

    @Override
    public int getSpanStartColumn( CellContext context)
    {
        Columns columns = getTableSettings().getColumns();
        int flag = ControlFlags.altMode();

        // With altMode 0 the loop returns on its first pass: 1 when column 0 is a span start
        // column and 0 otherwise. Any other value gives the index of the first such column, or 0
        // when there is none.
        for ( int colNum = 0; colNum < columns.size(); colNum++)
        {
            final IColumn column = columns.get( colNum);
            final boolean isStart = isSpanStartColumn( column);

            if ( flag == 0)
            {
                return isStart ? 1 : 0;
            }

            if ( isStart)
            {
                return colNum;
            }
        }
        return 0;
    }

    @Override
    public int getSpanEndColumn( JTable table, final Point evPoint, int id)
    {
        int flag = ControlFlags.mode();
        final Columns columns = getTableSettings().getColumns();

        // With mode 0 the span ends just before the first ticker-button or profit and value
        // column. For columns ticker, last, bid, PAndL this gives 3 - 1 = 2. A match in column 0
        // gives -1, and no match gives the last index.
        for ( int colNum = 0; colNum < columns.size(); colNum++)
        {
            final Column column = columns.get( colNum);

            if ( flag != 0)
            {
                return column instanceof MultiButtonTickerColumn ? 1 : 0;
            }

            if ( column instanceof MultiButtonTickerColumn || column instanceof PAndLColumn ||
                    column instanceof DLVColumn || column instanceof PositionValueColumn ||
                    column instanceof RealizedPAndLColumn || column instanceof UnrPnLColumn ||
                    column instanceof DividendsColumn)
            {
                return colNum - 1;
            }
        }
        return columns.size() - 1;
    }

    private static boolean isSpanStartColumn( IColumn column)
    {
        // Mode 0 accepts ticker and news columns; any other mode accepts only SharedTickerColumn.
        int flag = ControlFlags.mode();
        if ( flag != 0)
        {
            return column instanceof SharedTickerColumn;
        }
        return ( column instanceof SharedTickerColumn || column instanceof AbstractNewsColumn);
    }

    @Override
    public void prepareRenderer( BaseRowTableModel model, IColumn column, Component component, boolean cellIsSelected, boolean cellHasFocus, EditorContext editorContext)
    {
        int flag = ControlFlags.altMode();
        // Alignment, column customizing and foreground apply only when altMode is non-zero; the
        // background is set in every case.
        if ( flag != 0)
        {
            if ( component instanceof JLabel)// default for any cell
            {
                final JLabel jLabel = (JLabel) component;
                jLabel.setVerticalAlignment( SwingConstants.BOTTOM);

                if ( column != null)
                {
                    column.customizeRenderer( model, this, component, cellIsSelected, cellHasFocus);
                }

                if ( component instanceof PriceTextRenderer)
                {
                    ((PriceTextRenderer) component).cancelTickDot();
                }
                // Set after customizeRenderer so the row's foreground overrides any colour the
                // column chose.
                component.setForeground( getForegroundColor());

            }
            else
            {
                component.setForeground( getForegroundColor());
            }
        }
        component.setBackground( getBackgroundColor());
    }

    @Override
    public boolean isSelectable()
    {
        // Header rows are never selectable, and isFocusable likewise returns false.
        return false;
    }

    @Override
    public boolean isFocusable()
    {
        return false;
    }

    @Override
    public void attachListeners()
    {
        // With mode 0 every collected row gets this header; otherwise the loop stops after the
        // first row the set yields.
        int flag = ControlFlags.mode();
        for ( final ChangeableRow changeableRow : listeners)
        {
            changeableRow.setHeaderRow( this);
            if ( flag != 0) break;
        }
    }

    @Override
    public void detachListeners()
    {
        int flag = ControlFlags.mode();
        // Mirrors attachListeners by clearing the header link of every row, or of only the first
        // row when mode is non-zero.
        for ( final ChangeableRow changeableRow : listeners)
        {
            changeableRow.setHeaderRow( (HeaderRow) null);
            if ( flag != 0) break;
        }
    }

    public void addListener( ChangeableRow changeableRow, boolean detachAndAttach)
    {
        // Rows are recorded only in mode 0, and linked only when detachAndAttach is true; refresh
        // runs either way.
        if ( ControlFlags.mode() == 0)
        {
            if ( detachAndAttach)
            {
                changeableRow.setHeaderRow( this);
            }
            listeners.add( changeableRow);
        }

        refresh();
    }

    public void removeListener( ChangeableRow changeableRow)
    {
        // A row that is not in the set still has its link cleared and still causes a refresh.
        changeableRow.setHeaderRow( (HeaderRow) null);
        listeners.remove( changeableRow);

        refresh();
    }

    @Override
    public void removeRowAt( int remove_index)
    {
        // Links are cleared before the row leaves the model, so sub-rows stop referring to this
        // header.
        this.detachListeners();
        listeners.clear();
        super.removeRowAt( remove_index);
    }

    @Override
    public void onAdded()
    {
        // Re-adding rebuilds the set from scratch, so rows now under another header are not kept.
        this.detachListeners();
        int flag = ControlFlags.mode();

        listeners.clear();
        int index = getRowModel().indexOf( this);
        if ( flag != 0)
        {
            if ( index != 0)
            {
                this.attachListeners();
            }
            return;
        }

        // For rows H1, a, b, H2, c with H1 at index 0, the scan visits a and b and stops at H2. A
        // row is kept only if it has row data, is enabled and is a ChangeableRow. When indexOf
        // gives -1, nothing is collected.
        if ( index != -1)
        {
            for ( int i = index + 1; i < getRowModel().getRowCount(); i++)
            {
                TableRow tableRow = getRowModel().getRowAt( i);
                if ( tableRow instanceof HeaderRow)
                {
                    break;
                }
                if ( tableRow.getRowData() != null)
                {
                    if ( tableRow.isEnabled() && tableRow instanceof ChangeableRow)
                    {
                        ChangeableRow changeableRow = (ChangeableRow) tableRow;
                        changeableRow.setHeaderRow( this);
                        listeners.add( changeableRow);
                    }
                }
            }
        }
        // The scan already linked each kept row; the links are set again only while the row model
        // is active.
        if ( getRowModel().isActive())
        {
            this.attachListeners();
        }
    }

    @Override
    public String getToolTipText( BaseRowTableModel model, IColumn column, final MouseEvent event)
    {
        int flag = ControlFlags.altMode();
        boolean isStartColumn = isSpanStartColumn( column);

        // Column 1 is measured for a span start column and column 0 otherwise; with non-zero
        // altMode, other columns get no tooltip.
        int columnIndex = isStartColumn ? 1 : 0;
        if ( flag != 0)
        {
            if ( !isStartColumn)
            {
                return null;
            }
            columnIndex = getSpanStartColumn( (CellContext) null);
        }

        // The span end column is passed to computeCellRect as its row argument.
        final int rowIndex = getSpanEndColumn( null, null, 0);

        Component sourceComponent = event.getComponent();

        if(!(sourceComponent instanceof JTable)){
            return null;
        }

        Graphics componentGraphics = sourceComponent.getGraphics();
        if ( flag != 0 && !(componentGraphics instanceof Graphics2D))
        {
            if ( componentGraphics != null)
            {
                componentGraphics.dispose();
            }
            return null;
        }

        JTable tableContainer = ((JTable) sourceComponent);

        Graphics2D graphics = (Graphics2D) componentGraphics;
        FontRenderContext fontRenderContext = graphics.getFontRenderContext();
        // The context from getGraphics is disposed as soon as its FontRenderContext has been read.
        graphics.dispose();
        if ( fontRenderContext == null)
        {
            return null;
        }

        Font font = ComponentUtils.getFont( getStyle().getFontKey());

        Rectangle2D stringBounds = font.getStringBounds( getTitle(), fontRenderContext);

        Rectangle dummyCellRect = new Rectangle();
        FrozenColumnTableUI.computeCellRect( false, dummyCellRect, columnIndex, columnIndex, rowIndex,
                null, tableContainer);

        // Show the title as tooltip only when it does not fit into its cell
        if ( stringBounds.getWidth() + 9 > dummyCellRect.width)
        {
            // With the 9 added, a 100-pixel title in a 105-pixel cell gives 109 > 105, so the
            // title is returned.
            return getTitle();
        }
        else
        {
            return null;
        }
    }

    @Override
    public String toString()
    {
        return String.format( "Header row %s with %s sub-rows", getTitle(), listeners.size());
    }
}
