package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Utility methods for tables: pack() and applyWidths().
 */
@DontObfuscate
public class TableHelper
{
    /**
     * Extra pixels added to each header cell's preferred width by pack(JTable).
     */
    private static final int DEFAULT_COLUMN_PADDING = 4;
    /**
     * Extra pixels added to each data cell's preferred width by pack(JTable), on top of the column
     * margin.
     */
    private static final int DEFAULT_ROW_PADDING = 10;

    /**
     * Calculates and applies a preferred size to a table, per header and data cell rendering, and sets a
     * matching (but only advisory) column width policy.
     *
     * @param table Table to pack.
     * @return Preferred sizes.
     */
    public static PreferredSizes pack( JTable table )
    {
        // Uses MAXWIDTH, the default paddings and unlocked widths, and returns all measured sizes
        // rather than only the total.
        return packAndGetPreferredSizes( table, PackPolicy.MAXWIDTH, DEFAULT_COLUMN_PADDING, DEFAULT_ROW_PADDING, false );
    }

    /**
     * Gets preferred sizes for a table per the specified policy.
     *
     * @param table Table to pack.
     * @param policy How to set key component sizes.
     * @param columnPadding Extra width padding for each header cell.
     * @param rowPadding Extra width padding for each data cell.
     * @return Preferred sizes.
     */
    public static PreferredSizes getPreferredSizes( JTable table, PackPolicy policy, int columnPadding,
            int rowPadding )
    {
        // Sizes are measured once, here; later changes to data, renderers or fonts need a new
        // measurement.
        return new TablePreferredSizes( table, policy, columnPadding, rowPadding );
    }

    /**
     * Sets preferred sizes for a table, header, and column widths per the specified policy.
     *
     * @param table Table to pack.
     * @param policy How to set key component sizes per the specified policy.
     * @param columnPadding Extra width padding for each header cell.
     * @param rowPadding Extra width padding for each data cell.
     * @param lockWidths When true, min & max widths are set equal to the preferred widths.
     * @return Preferred dimension of the packed table.
     */
    public static Dimension pack( JTable table, PackPolicy policy, int columnPadding, int rowPadding,
            boolean lockWidths )
    {
        return packAndGetPreferredSizes( table, policy, columnPadding, rowPadding, lockWidths ).getTotalSize();
    }

    /**
     * Sets preferred sizes for a table, header, and column widths per the specified policy.
     *
     * @param table Table to pack.
     * @param policy How to set key component sizes per the specified policy.
     * @param columnPadding Extra width padding for each header cell.
     * @param rowPadding Extra width padding for each data cell.
     * @param lockWidths When true, min & max widths are set equal to the preferred widths.
     * @return Preferred sizes.
     */
    public static PreferredSizes packAndGetPreferredSizes( JTable table, PackPolicy policy, int columnPadding,
            int rowPadding, boolean lockWidths )
    {
        // All sizes are measured before any are applied, so applying one cannot change the
        // measurement of another.
        PreferredSizes preferredSizes = getPreferredSizes( table, policy, columnPadding, rowPadding );

        // Set the sizes.
        JTableHeader header = table.getTableHeader();
        // A table without a header only gets row height, body size and column widths.
        if( header != null )
            header.setPreferredSize( preferredSizes.getHeaderSize() );
        // Row height is always at least 1, which setRowHeight requires.
        table.setRowHeight( preferredSizes.getRowHeight() );
        table.setPreferredSize( preferredSizes.getBodySize() );
        // Without lockWidths these preferred widths can still be clamped by each column's existing
        // min and max widths.
        applyWidths( table, preferredSizes.getPreferredCellWidths(), lockWidths );
        return preferredSizes;
    }

    /**
     * Applies a list of widths to each column of a table.
     *
     * @param table Table to pack.
     * @param widths Column widths, one per column starting with the first.
     * @param lockWidths When true, min & max widths are set equal to the preferred widths.
     * @return Sum of the applied widths.
     */
    public static int applyWidths( JTable table, int[] widths, boolean lockWidths )
    {
        int totalWidth = 0;
        TableColumnModel colModel = table.getColumnModel();

        // Only the first min(column count, widths.length) columns are touched; extra widths are
        // ignored and extra columns keep their widths.
        for( int i = 0, colCount = colModel.getColumnCount(), widthCount = widths.length; i < colCount; i++ )
        {
            // An empty widths array changes nothing and returns 0.
            if( i >= widthCount )
                break;

            int width = widths[ i ];
            // The sum uses the requested widths, even if a column later clamps its preferred
            // width.
            totalWidth += width;

            TableColumn column = colModel.getColumn( i );
            if( lockWidths )
            {
                // With lockWidths the column cannot be resized to any other width.
                column.setMinWidth( width );
                column.setMaxWidth( width );
            }
            // Set after min and max so the preferred width falls within the new range; when locked
            // it equals width exactly.
            column.setPreferredWidth( width );
        }
        return totalWidth;
    }

    /**
     * Adjusts preferred size of a scrollpane with a table, for its overall size.
     *
     * @param scrollPane Scroll pane to be sized.
     * @param tableSize Size of the table, typically from pack().
     * @return Dimension that was applied.
     */
    public static Dimension adjustScrollPaneSizeToTable( JScrollPane scrollPane, Dimension tableSize )
    {
        // Allow for scrollpane borders/outer margin
        Insets scrollBorder = scrollPane.getInsets();
        // Copied so the caller's tableSize is not modified.
        Dimension preferredSize = new Dimension( tableSize );
        // Example: a 300x200 table with 1-pixel insets on every side gives 302x202.
        preferredSize.width  += scrollBorder.left + scrollBorder.right;
        preferredSize.height += scrollBorder.top  + scrollBorder.bottom;
        scrollPane.setPreferredSize( preferredSize );
        return preferredSize;
    }

    /** Which widths pack() uses: header widths, body widths, or the wider of the two. */
    public enum PackPolicy { MAXWIDTH, MAVGPREFAVG, SUPERSEDE }

    /** The sizes pack() computed for a table. */
    public interface PreferredSizes
    {
        int[] getPreferredCellWidths();
        Dimension getHeaderSize();
        Dimension getBodySize();
        int getRowHeight();
        Dimension getTotalSize();
    }

    /**
     * Static utilities only; no instances.
     */
    private TableHelper()
    {
    }
}
