/*
 * Stores the cells of a rectangular grid as a flat list, together with the row and column counts
 * that bound their indices and an optional default size. Cells are found by scanning for matching
 * row and column indices, so list order does not matter and inserted cells go to the end.
 * Inserting a row or column first shifts the indices of later cells, then adds one new cell per
 * column or row that copies the crossing settings from row 0 or column 0. Setting a row or column
 * writes the same values into every cell of it.
 */
package veldaren.layout;

import java.awt.Dimension;
import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class GridCellCollection extends ArrayList<GridCell> implements ListOfXmlables<GridCell>, DontObfuscate
{

    /**
     * The counts bound the valid indices; the lookup methods size their arrays from them, so every
     * cell's row index must stay below m_rows and its column index below m_columns.
     */
    private int m_rows;
    private int m_columns;
    /**
     * May be null; copyFrom keeps it null and otherwise stores a fresh Dimension rather than
     * sharing the source's object.
     */
    private Dimension m_defaultSize;

    public int getRows()
    {
        return m_rows;
    }

    public int getColumns()
    {
        return m_columns;
    }

    public Dimension getDefaultSize()
    {
        return m_defaultSize;
    }

    public void setDefaultSize(Dimension defaultSize)
    {
        m_defaultSize = defaultSize;
    }

    /**
     * Starts with no cells, both counts 0 and a null default size.
     */
    public GridCellCollection()
    {
        
    }
    
    /**
     * Counts below 1 are raised to 1, so the grid has at least one cell; for example (2, 3)
     * creates six cells and (0, 0) creates one.
     */
    public GridCellCollection(int rows, int columns)
    {
        m_rows = Math.max(1, rows);
        m_columns = Math.max(1, columns);
        initCells();
    }

    public void copyFrom(GridCellCollection gridCells)
    {
        // clear() leaves the counts as they were, so they are reset here and updateDimensions
        // raises them to the copied size.
        clear();
        m_rows = 0;
        m_columns = 0;
        // Each source cell is duplicated through the copy constructor, so later changes to cells
        // of either collection do not reach the other.
        for (GridCell cell : gridCells.getCells())
        {
            add(new GridCell(cell));
        }
        updateDimensions();
        m_defaultSize = gridCells.getDefaultSize() != null ? new Dimension(gridCells.getDefaultSize()) : null;
    }
    
    /**
     * Adds cells in row-major order: for three columns that is (0,0), (0,1), (0,2), (1,0) and so
     * on.
     */
    private void initCells()
    {
        for (int row = 0; row < m_rows; ++row)
        {
            for (int column = 0; column < m_columns; ++column)
            {
                add(new GridCell(row, column));
            }
        }
    }
    
    /**
     * Returns a new array, so callers can loop over it while cells are added to this list or their
     * indices change.
     */
    public GridCell[] getCells()
    {
        return toArray(new GridCell[size()]);
    }

    @Override
    public Class<GridCell> getItemClass()
    {
        return GridCell.class;
    }

    @Override
    public String getItemName()
    {
        return null;
    }

    /**
     * Mode 2 with the height as the row value; the weighted variants pass mode 1 with the weight
     * as the row value and leave the row weight at 0.
     */
    public void appendRow(int rowHeight)
    {
        insertRowSized(m_rows, 2, rowHeight);
    }

    public void appendRowWeighted(int rowWeight)
    {
        insertRowSized(m_rows, 1, rowWeight);
    }

    public void insertRow(int row, int rowHeight)
    {
        insertRowSized(row, 2, rowHeight);
    }
    
    public void insertRowWeighted(int row, int rowWeight)
    {
        insertRowSized(row, 1, rowWeight);
    }
    
    /**
     * Mode 0 and value 0 for the row; the column settings of the new cells still come from row 0.
     */
    public void appendEmptyRow()
    {
        insertRowSized(m_rows, 0, 0);
    }

    public void appendEmptyColumn()
    {
        insertColumnSized(m_columns, 0, 0);
    }
    
    public void insertRowSized(int row, int rowSizing, int rowValue)
    {
        insertRowFull(row, rowSizing, rowValue, 0);
    }

    /**
     * A row from 0 to m_rows inclusive is accepted, m_rows meaning append; any other index is
     * ignored without error. Example with 3 rows, inserting at 1: old rows 1 and 2 become 2 and 3,
     * the new cells take row 1 and m_rows becomes 4.
     */
    public void insertRowFull(int row, int rowSizing, int rowValue, int rowWeight)
    {
        if (row >= 0 && row <= m_rows)
        {
            // The first row serves as the template for the column settings.
            GridCell[] previousRowCells = getRowCells(0);
            // The template was captured before this shift, so it still holds the cells that were
            // row 0 even when inserting at 0.
            for (GridCell cell : getCells())
            {
                if (cell.getRowIndex() >= row)
                {
                    cell.setRowIndex(cell.getRowIndex() + 1);
                }
            }
            // New cells copy only the column mode, value and weight from the template; their
            // preferred, minimum, maximum and no-scroll widths and heights stay 0.
            for (int column = 0; column < m_columns; ++column)
            {
                GridCell cell = new GridCell(row, column);
                add(cell);
                cell.setColumnLayout(previousRowCells[column].getColumnLayout());
                cell.setColumnValue(previousRowCells[column].getColumnValue());
                cell.setColumnWeight(previousRowCells[column].getColumnWeight());
                cell.setRowLayout(rowSizing);
                cell.setRowValue(rowValue);
                cell.setRowWeight(rowWeight);
            }
            ++m_rows;
        }
    }
    
    public void appendColumn(int columnWidth)
    {
        insertColumnSized(m_columns, 2, columnWidth);
    }

    public void appendColumnWeighted(int columnWeight)
    {
        insertColumnSized(m_columns, 1, columnWeight);
    }
    
    public void insertColumn(int column, int columnWidth)
    {
        insertColumnSized(column, 2, columnWidth);
    }

    public void insertColumnSized(int column, int columnSizing, int columnValue)
    {
        insertColumnFull(column, columnSizing, columnValue, 0);
    }
    
    /**
     * Mirror of insertRowFull with rows and columns swapped: columns 0 to m_columns are accepted,
     * later columns shift right, and the new cells copy the row mode, value and weight from column
     * 0 while their size fields stay 0.
     */
    public void insertColumnFull(int column, int columnSizing, int columnValue, int columnWeight)
    {
        if (column >= 0 && column <= m_columns)
        {
            // The first column serves as the template for the row settings.
            GridCell[] previousColumnCells = getColumnCells(0);
            for (GridCell cell : getCells())
            {
                if (cell.getColumnIndex() >= column)
                {
                    cell.setColumnIndex(cell.getColumnIndex() + 1);
                }
            }
            for (int row = 0; row < m_rows; ++row)
            {
                GridCell cell = new GridCell(row, column);
                add(cell);
                cell.setRowLayout(previousColumnCells[row].getRowLayout());
                cell.setRowValue(previousColumnCells[row].getRowValue());
                cell.setRowWeight(previousColumnCells[row].getRowWeight());
                cell.setColumnLayout(columnSizing);
                cell.setColumnValue(columnValue);
                cell.setColumnWeight(columnWeight);
            }
            ++m_columns;
        }
    }
    
    public GridCell[] getFirstRowCells()
    {
        return getRowCells(0);
    }

    /**
     * Scans all cells and places each match at its column index; a column with no cell in this row
     * leaves a null slot, and a column index not below m_columns throws
     * ArrayIndexOutOfBoundsException.
     */
    public GridCell[] getRowCells(int row)
    {
        GridCell[] rowCells = new GridCell[m_columns];
        for (GridCell cell : getCells())
        {
            if (cell.getRowIndex() == row)
            {
                rowCells[cell.getColumnIndex()] = cell;
            }
        }
        return rowCells;
    }
 
    public GridCell[] getFirstColumnCells()
    {
        return getColumnCells(0);
    }
    
    /**
     * Column counterpart of getRowCells, indexed by row and sized from m_rows.
     */
    public GridCell[] getColumnCells(int column)
    {
        GridCell[] columnCells = new GridCell[m_rows];
        for (GridCell cell : getCells())
        {
            if (cell.getColumnIndex() == column)
            {
                columnCells[cell.getRowIndex()] = cell;
            }
        }
        return columnCells;
    }
 
    public void setRowValue(int row, int rowValue)
    {
        setRowSizing(row, 2, rowValue);
    }
    
    public void setRowLayout(int row, int rowLayout)
    {
        setRowSizing(row, 1, rowLayout);
    }

    public void setRowSizing(int row, int rowSizing, int rowValue)
    {
        setRowSizingFull(row, rowSizing, rowValue, 0);
    }
    
    /**
     * Out-of-range rows are ignored. The weight is overwritten too, so setRowSizing, which passes
     * 0, clears any weight set before.
     */
    public void setRowSizingFull(int row, int rowSizing, int rowValue, int rowWeight)
    {
        if (row >= 0 && row < m_rows)
        {
            for (GridCell cell : getRowCells(row))
            {
                cell.setRowLayout(rowSizing);
                cell.setRowValue(rowValue);
                cell.setRowWeight(rowWeight);
            }
        }
    }

    /**
     * Sets all three heights together on every cell of the row; rows outside 0 to m_rows - 1 are
     * ignored.
     */
    public void setRowHeights(int row, int preferredHeight, int minimumHeight, int maximumHeight)
    {
        if (row >= 0 && row < m_rows)
        {
            for (GridCell cell : getRowCells(row))
            {
                cell.setPreferredRowHeight(preferredHeight);
                cell.setMinimumRowHeight(minimumHeight);
                cell.setMaximumRowHeight(maximumHeight);
            }
        }
    }

    public void setRowNoScrollHeight(int row, int noScrollHeight)
    {
        if (row >= 0 && row < m_rows)
        {
            for (GridCell cell : getRowCells(row))
            {
                cell.setNoScrollRowHeight(noScrollHeight);
            }
        }
    }

    public void setColumnLayout(int column, int columnLayout)
    {
        setColumnSizing(column, 2, columnLayout);
    }
    
    public void setColumnValue(int column, int columnValue)
    {
        setColumnSizing(column, 1, columnValue);
    }

    public void setColumnSizing(int column, int columnSizing, int columnValue)
    {
        setColumnSizingFull(column, columnSizing, columnValue, 0);
    }
    
    /**
     * Same rules as setRowSizingFull, applied down one column.
     */
    public void setColumnSizingFull(int column, int columnSizing, int columnValue, int columnWeight)
    {
        if (column >= 0 && column < m_columns)
        {
            for (GridCell cell : getColumnCells(column))
            {
                cell.setColumnLayout(columnSizing);
                cell.setColumnValue(columnValue);
                cell.setColumnWeight(columnWeight);
            }
        }
    }
    
    public void setColumnWidths(int column, int preferredWidth, int minimumWidth, int maximumWidth)
    {
        if (column >= 0 && column < m_columns)
        {
            for (GridCell cell : getColumnCells(column))
            {
                cell.setPreferredColumnWidth(preferredWidth);
                cell.setMinimumColumnWidth(minimumWidth);
                cell.setMaximumColumnWidth(maximumWidth);
            }
        }
    }

    public void setColumnNoScrollWidth(int column, int noScrollWidth)
    {
        if (column >= 0 && column < m_columns)
        {
            for (GridCell cell : getColumnCells(column))
            {
                cell.setNoScrollColumnWidth(noScrollWidth);
            }
        }
    }

    /**
     * Counts only grow here: each becomes the larger of its current value and the highest index
     * plus one, so removing cells never lowers them.
     */
    public void refresh()
    {
        updateDimensions();
    }
    
    /**
     * Example: counts of 2 by 2 and a cell at row 4, column 0 give 5 rows and 2 columns.
     */
    private void updateDimensions()
    {
        for (GridCell gridCell : this)
        {
            m_rows = Math.max(m_rows, gridCell.getRowIndex() + 1);
            m_columns = Math.max(m_columns, gridCell.getColumnIndex() + 1);
        }
    }

}
