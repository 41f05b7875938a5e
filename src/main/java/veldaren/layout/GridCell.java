/*
 * Holds the settings for one position of a layout grid: its zero-based row and column index and,
 * for both its row and its column, a layout mode, a value, a weight and preferred, minimum,
 * maximum and no-scroll sizes. GridCellCollection keeps one instance per position and writes row
 * settings into every cell of a row and column settings into every cell of a column. Settings
 * changed only through it therefore agree across a line. All fields are plain mutable ints that
 * start at zero.
 */
package veldaren.layout;

import mivalia.DontObfuscate;
import mivalia.ISetting;

public class GridCell implements ISetting, DontObfuscate
{

    /**
     * Shared placeholder instance; isNotEmpty tests against it by identity, so a freshly
     * constructed all-zero cell still counts as not empty.
     */
    public static final GridCell EMPTY = new GridCell();
    public static final int DEFAULT_SIZE = 75;
    /**
     * Mode constants for the row and column layout fields; GridCellCollection passes the raw
     * numbers 1 and 2, which match LAYOUT_FILL and LAYOUT_PREFERRED.
     */
    public static final int LAYOUT_NONE = 0;
    public static final int LAYOUT_FILL = 1;
    public static final int LAYOUT_PREFERRED = 2;
    public static final int LAYOUT_MINIMUM = 3;
    public static final int LAYOUT_MAXIMUM = 4;
    public static final int LAYOUT_EXPAND = 5;
    /**
     * Zero-based grid position; GridCellCollection finds cells by these indices, not by their
     * place in its list.
     */
    private int m_rowIndex;
    private int m_columnIndex;
    private int m_rowLayout;
    private int m_rowValue;
    private int m_columnLayout;
    private int m_columnValue;
    private int m_rowWeight;
    private int m_columnWeight;
    private int m_preferredRowHeight;
    /**
     * Zero means no separate no-scroll size is set, here and in m_noScrollColumnWidth; the
     * matching getter then falls back to the preferred size.
     */
    private int m_noScrollRowHeight;
    private int m_minimumRowHeight;
    private int m_maximumRowHeight;
    private int m_noScrollColumnWidth;
    private int m_preferredColumnWidth;
    private int m_minimumColumnWidth;
    private int m_maximumColumnWidth;

    /** Same as getRowIndex. */
    public int getRow()
    {
        return getRowIndex();
    }

    /** Same as getColumnIndex. */
    public int useColumn()
    {
        return getColumnIndex();
    }

    public int getRowIndex()
    {
        return m_rowIndex;
    }
    
    public int getColumnIndex()
    {
        return m_columnIndex;
    }

    public int getRowLayout()
    {
        return m_rowLayout;
    }

    public int getColumnLayout()
    {
        return m_columnLayout;
    }

    public int getRowValue()
    {
        return m_rowValue;
    }

    public int getColumnValue()
    {
        return m_columnValue;
    }

    public int getRowWeight()
    {
        return m_rowWeight;
    }

    public int getColumnWeight()
    {
        return m_columnWeight;
    }

    public int getPreferredRowHeight()
    {
        return m_preferredRowHeight;
    }

    /**
     * Example: preferred 40 and no-scroll 0 gives 40; no-scroll 25 gives 25 whatever the preferred
     * height is.
     */
    public int getNoScrollRowHeight()
    {
        return m_noScrollRowHeight != 0 ? m_noScrollRowHeight : m_preferredRowHeight;
    }

    public int getMinimumRowHeight()
    {
        return m_minimumRowHeight;
    }

    public int getMaximumRowHeight()
    {
        return m_maximumRowHeight;
    }

    public int getPreferredColumnWidth()
    {
        return m_preferredColumnWidth;
    }

    public int getNoScrollColumnWidth()
    {
        return m_noScrollColumnWidth != 0 ? m_noScrollColumnWidth : m_preferredColumnWidth;
    }

    public int getMinimumColumnWidth()
    {
        return m_minimumColumnWidth;
    }

    public int getMaximumColumnWidth()
    {
        return m_maximumColumnWidth;
    }

    public void setRowIndex(int rowIndex)
    {
        m_rowIndex = rowIndex;
    }

    public void setRowLayout(int rowSizing)
    {
        m_rowLayout = rowSizing;
    }

    public void setRowValue(int rowValue)
    {
        m_rowValue = rowValue;
    }

    public void setRowWeight(int rowWeight)
    {
        m_rowWeight = rowWeight;
    }

    public void setColumnIndex(int column)
    {
        m_columnIndex = column;
    }

    public void setColumnLayout(int columnSizing)
    {
        m_columnLayout = columnSizing;
    }

    public void setColumnValue(int columnValue)
    {
        m_columnValue = columnValue;
    }

    public void setColumnWeight(int columnWeight)
    {
        m_columnWeight = columnWeight;
    }

    public void setPreferredRowHeight(int preferredRowHeight)
    {
        m_preferredRowHeight = preferredRowHeight;
    }

    public void setNoScrollRowHeight(int rowNoScrollHeight)
    {
        m_noScrollRowHeight = rowNoScrollHeight;
    }

    public void setMinimumRowHeight(int minimumRowHeight)
    {
        m_minimumRowHeight = minimumRowHeight;
    }

    public void setMaximumRowHeight(int maximumRowHeight)
    {
        m_maximumRowHeight = maximumRowHeight;
    }

    public void setPreferredColumnWidth(int preferredColumnWidth)
    {
        m_preferredColumnWidth = preferredColumnWidth;
    }

    public void setNoScrollColumnWidth(int columnNoScrollWidth)
    {
        m_noScrollColumnWidth = columnNoScrollWidth;
    }

    public void setMinimumColumnWidth(int minimumColumnWidth)
    {
        m_minimumColumnWidth = minimumColumnWidth;
    }

    public void setMaximumColumnWidth(int maximumColumnWidth)
    {
        m_maximumColumnWidth = maximumColumnWidth;
    }

    /**
     * Leaves every field zero, which is LAYOUT_NONE at row 0, column 0.
     */
    public GridCell()
    {
        
    }
    
    /**
     * Copies field by field through the getters. The no-scroll sizes are read through their
     * fallback getters, so a source with no-scroll 0 and preferred 40 yields a copy that stores 40
     * as its own no-scroll size, which then no longer follows later changes to its preferred size.
     */
    public GridCell(GridCell gridCell)
    {
        m_rowIndex = gridCell.getRowIndex();
        m_columnIndex = gridCell.getColumnIndex();
        m_rowLayout = gridCell.getRowLayout();
        m_columnLayout = gridCell.getColumnLayout();
        m_rowValue = gridCell.getRowValue();
        m_columnValue = gridCell.getColumnValue();
        m_rowWeight = gridCell.getRowWeight();
        m_columnWeight = gridCell.getColumnWeight();
        m_preferredColumnWidth = gridCell.getPreferredColumnWidth();
        m_noScrollColumnWidth = gridCell.getNoScrollColumnWidth();
        m_minimumColumnWidth = gridCell.getMinimumColumnWidth();
        m_maximumColumnWidth = gridCell.getMaximumColumnWidth();
        m_preferredRowHeight = gridCell.getPreferredRowHeight();
        m_noScrollRowHeight = gridCell.getNoScrollRowHeight();
        m_minimumRowHeight = gridCell.getMinimumRowHeight();
        m_maximumRowHeight = gridCell.getMaximumRowHeight();
    }
    
    /**
     * Only the position is meaningful here; the explicit layout and value assignments equal the
     * zero defaults, and the weights and all sizes stay 0.
     */
    public GridCell(int rowIndex, int columnIndex)
    {
        m_rowIndex = rowIndex;
        m_columnIndex = columnIndex;
        m_rowLayout = LAYOUT_NONE;
        m_columnLayout = LAYOUT_NONE;
        m_rowValue = 0;
        m_columnValue = 0;
    }

    /**
     * False only for null and for the shared EMPTY instance; any other cell is reported as not
     * empty, whatever its contents.
     */
    public static boolean isNotEmpty(GridCell cell)
    {
        return cell != null && cell != EMPTY;
    }
}
