/*
 * Measures a JTable by asking each header and cell renderer for its component's preferred size,
 * then keeps per-column widths, header height, row height and body height for TableHelper to
 * apply. The constructor runs the header pass and then the body pass, which fill the height fields
 * as side effects, picks widths by policy and derives the total size from them; the getters only
 * read these results.
 */
package com.ib.jolt.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Info class for {@link TableHelper}.
 */
class TablePreferredSizes  implements TableHelper.PreferredSizes
{
    private final int[] columnWidths;
    private Dimension totalSize;
    private int headerHeight = 0;
    private int rowHeight = 1;
    private int bodyHeight = 0;

    TablePreferredSizes( JTable table, TableHelper.PackPolicy policy, int columnPadding, int rowPadding )
    {
        Objects.requireNonNull( table );

        // Margin between columns, added to each data cell width
        int colMargin = Math.max( 0, table.getColumnModel().getColumnMargin() );
        // Both measuring passes must run before totalSize is built, because they set headerHeight,
        // rowHeight and bodyHeight as side effects.
        int[] headerWidths = computeHeaderWidths( table, columnPadding );
        // Data cells are padded by the column margin plus rowPadding, e.g. margin 1 and padding 10
        // turn a 50-pixel cell into 61.
        int[] bodyWidths = computeBodyWidths( table, colMargin + rowPadding );

        // MAVGPREFAVG keeps header widths, SUPERSEDE keeps body widths, and any other policy takes
        // the wider of the two per column, e.g. header 40 and body 61 give 61.
        switch( policy )
        {
            case MAVGPREFAVG:
                columnWidths = headerWidths;
                break;
            case SUPERSEDE:
                columnWidths = bodyWidths;
                break;
            default:
                columnWidths = new int[ table.getColumnCount() ];
                for( int i = 0, colCount = columnWidths.length; i < colCount; i++ )
                    columnWidths[ i ] = Math.max( headerWidths[ i ], bodyWidths[ i ] );
                break;
        }
        // Total width is the sum of the chosen column widths; total height is the header height
        // plus the height of all rows.
        totalSize = new Dimension( Arrays.stream( columnWidths )
                .sum(), headerHeight + bodyHeight );
    }

    /**
     * Computes header widths, and height.
     */
    private int[] computeHeaderWidths( JTable table, int columnPadding )
    {
        int[] headerColumnWidths = new int[ table.getColumnCount() ];

        JTableHeader header = table.getTableHeader();

        // Without a header every width stays 0 and headerHeight stays 0, so the max policy falls
        // back to body widths.
        if( header != null )
        {
            headerColumnWidths = new int[ table.getColumnCount() ];
            TableColumnModel colModel = header.getColumnModel();
            for( int i = 0, colCount = headerColumnWidths.length; i < colCount; i++ )
            {
                TableColumn column = colModel.getColumn( i );

                // Header components have a separate cell renderer interface than data ones
                TableCellRenderer defHeadRenderer = column.getHeaderRenderer();
                defHeadRenderer = ( defHeadRenderer == null ) ? header.getDefaultRenderer()
                        : defHeadRenderer;
                // Row -1 asks the renderer for a header component; headerHeight grows to the
                // tallest header component seen.
                Component headerComp = defHeadRenderer.getTableCellRendererComponent( table, column.getHeaderValue(),
                        false, false, -1, i );
                if( headerComp != null )
                {
                    Dimension prefDim = headerComp.getPreferredSize();
                    headerColumnWidths[ i ] = prefDim.width + columnPadding;
                    headerHeight = Math.max( headerHeight, prefDim.height );
                }
            }
        }
        return headerColumnWidths;
    }

    /**
     * Computes body width and height.
     */
    private int[] computeBodyWidths( JTable table, int columnPadding )
    {
        int[] columnWidths = new int[ table.getColumnCount() ];
        int numRows = table.getRowCount();
        for( int i = 0, colCount = columnWidths.length; i < colCount; i++ )
        {
            // Every row is rendered, so the cost grows with rows times columns; each column keeps
            // its widest padded cell and rowHeight keeps the tallest cell.
            for( int j = 0; j < numRows; j++ )
            {
                TableCellRenderer cellRenderer = table.getCellRenderer( j, i );
                JComponent comp = (JComponent) cellRenderer.getTableCellRendererComponent( table,
                        table.getValueAt( j, i ), false, false, j, i );

                if( comp != null )
                {
                    Dimension prefDim = comp.getPreferredSize();
                    int paddedWidth = prefDim.width + columnPadding;
                    columnWidths[ i ] = Math.max( columnWidths[ i ], paddedWidth );
                    rowHeight = Math.max( rowHeight, prefDim.height );
                }
            }
        }

        // rowHeight starts at 1, so an empty table still gets a row height of 1 plus the row
        // margin; e.g. 16-pixel cells, margin 1 and 10 rows give rowHeight 17 and bodyHeight 170.
        rowHeight += Math.max( 0, table.getRowMargin() );
        bodyHeight = numRows * rowHeight;

        return columnWidths;

    }

    @Override
    public int[] getPreferredCellWidths()
    {
        // Returns a copy, so callers such as applyWidths cannot change the stored widths.
        return Arrays.copyOf( columnWidths, columnWidths.length );
    }

    @Override
    public Dimension getHeaderSize()
    {
        // Header and body sizes share the summed column width and differ only in height.
        return new Dimension( totalSize.width, headerHeight );
    }

    @Override
    public Dimension getBodySize()
    {
        return new Dimension( totalSize.width, bodyHeight );
    }

    @Override
    public int getRowHeight()
    {
        return rowHeight;
    }

    @Override
    public Dimension getTotalSize()
    {
        return totalSize;
    }
}
