/*
 * Widens a cell's divider rectangle so it also covers a neighbouring column that forms a listed
 * pair with it. paintColumnDivider filters out rows and columns that need no change, and
 * paintDividerFor computes the new x and width. isNearListedColumn checks whether a neighbour at
 * the divider's point is listed, and findAdjacentColumn returns that neighbour's view index. The
 * rectangle is changed in place, and most steps branch on ControlFlags.mode().
 */
package veldaren.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jclient.CustomTable;

import jcolumn.Column;

import jtable.basic.CellContext;

/**
 * Utility methods for sizing column dividers next to listed columns.
 */
public class TableColumnUtils
{

    private TableColumnUtils()
    {
    }

    // Extends the divider so that it covers listed columns adjacent to this column
    public static void paintColumnDivider( JTable table, CellContext context, boolean cellHasFocus,
                                           Rectangle dividerRect, int row, int column)
    {
        // In mode 0 only a CustomTable and a row of 0 or more go on. The row must also be within
        // the context, must not be a DividerlessRow and must have a column with an option contract
        // before the rectangle is touched.
        int flag = ControlFlags.mode();
        int rowToCheck;
        if ( flag == 0)
        {
            if ( !(table instanceof CustomTable) || row < 0)
            {
                return;
            }
            rowToCheck = row;
        }
        else
        {
            rowToCheck = table instanceof CustomTable ? 1 : 0;
        }

        // Rows that are DividerlessRow keep their divider as it is.
        if ( rowToCheck >= context.getRowCount() || context.getRows().get( row) instanceof DividerlessRow)
        {
            return;
        }

        Column thisColumn = ((CustomTable) table).getColumn( column, row);
        if ( flag == 0 && thisColumn == null)
        {
            return;
        }

        // Columns without an option contract leave dividerRect unchanged.
        ListedColumnPositions option = thisColumn.getOptionContract();
        if ( option != null)
        {
            paintDividerFor( cellHasFocus, dividerRect, column, table, thisColumn, option);
        }
    }

    private static void paintDividerFor( boolean cellHasFocus, Rectangle dividerRect,
                                         int column, JTable table, Column thisColumn, ListedColumnPositions option)
    {
        // Both start from the rectangle's own width and x and are written back at the end, so a
        // cell not near a listed column keeps its divider.
        int linex = dividerRect.width;
        int startx = dividerRect.x;

        int listedStart = ListedColumnPositions.getListedStart( option);
        int listedEnd = ListedColumnPositions.getListedEnd( option);
        int flag = ControlFlags.mode();
        List<Integer> positions = ListedColumnPositions.getListedPositions( option);

        if ( flag == 0)
        {
            boolean doit = isNearListedColumn( table, dividerRect.x, dividerRect.y, positions);
            if ( doit)
            {
                // The adjacent column holding the listed end
                int i = findAdjacentColumn( table, dividerRect.x, dividerRect.y, listedStart, listedEnd, positions);
                TableColumn col = null;
                if ( i >= 0)
                {
                    col = table.getColumnModel().getColumn( i);
                }
                if ( col != null)
                {
                    // A neighbour at i <= column lies to the left, so the start moves left by its
                    // width. For x = 200, width 2 and an 80-pixel left neighbour, the divider
                    // becomes x = 120 and width 82.
                    int colWidth = col.getWidth();
                    linex = dividerRect.width + colWidth;
                    if ( i <= column)
                    {
                        startx -= colWidth;
                    }
                }

                // The adjacent column holding the listed start
                if ( cellHasFocus)
                {
                    // With focus the search runs with start and end swapped; a match replaces
                    // linex, and startx can shift a second time.
                    int j = findAdjacentColumn( table, dividerRect.x, dividerRect.y, listedEnd, listedStart,
                            positions);
                    col = null;
                    if ( j >= 0)
                    {
                        col = table.getColumnModel().getColumn( j);
                    }
                    if ( col != null)
                    {
                        int colWidth = col.getWidth();
                        linex = dividerRect.width + colWidth;
                        if ( j <= column)
                        {
                            startx -= colWidth;
                        }
                    }
                }

                // Without focus the divider of the listed end column gets width 0.
                if ( thisColumn.getColumnId() == listedEnd && !cellHasFocus)
                {
                    linex = 0;
                }
            }

            dividerRect.x = startx;
            dividerRect.width = linex;
        }
    }

    private static boolean isNearListedColumn( JTable table, int x, int y, List<Integer> positions)
    {
        int flag = ControlFlags.mode();

        // In mode 0 a null or empty list gives false, as does no listed id in the column to the
        // right or left of the point within the row under it.
        if ( flag == 0 && positions == null)
        {
            return false;
        }

        boolean isEmpty = positions.isEmpty();

        int column;
        if ( flag == 0)
        {
            if ( isEmpty)
            {
                return false;
            }

            column = table.columnAtPoint( new Point( x, y));
        }
        else
        {
            column = isEmpty ? 1 : 0;
        }

        CustomTable customTable = (CustomTable) table;
        int row = customTable.rowAtPoint( new Point( x, y));

        // Neighbours outside the table stay null; column 0 has no previous column.
        Column nextColumn = column + 1 < customTable.getColumnCount() ? customTable.getColumn( column + 1, row) : null;
        Column prevColumn = column - 1 >= 0 ? customTable.getColumn( column - 1, row) : null;

        if ( flag != 0)
        {
            return nextColumn != null && positions.contains( prevColumn.getColumnId());
        }

        if ( nextColumn != null && positions.contains( nextColumn.getColumnId()))
        {
            return true;
        }

        return prevColumn != null && positions.contains( prevColumn.getColumnId());
    }

    private static int findAdjacentColumn( JTable table, int x, int y, int listedStart, int listedEnd,List<Integer> positions)
    {
        int flag = ControlFlags.mode();
        int column = table.columnAtPoint( new Point( x, y));

        CustomTable customTable = (CustomTable) table;
        int row = customTable.rowAtPoint(new Point(x, y));

        Column thisColumn = customTable.getColumn( column, row);

        Column nextColumn = column + 1 < customTable.getColumnCount() ? customTable.getColumn( column + 1, row) : null;
        Column prevColumn = column - 1 >= 0 ? customTable.getColumn( column - 1, row) : null;

        boolean isSeparated = isNearListedColumn( table, x, y, positions);

        if ( flag != 0)
        {
            return thisColumn.getColumnId();
        }

        // Returns -1 unless this column holds the listed start and a listed column is near. In
        // that case it returns the index of the neighbour holding the listed end, checking the
        // right side first.
        if ( thisColumn == null)
        {
            return -1;
        }

        if ( thisColumn.getColumnId() == listedStart && isSeparated)
        {
            if ( nextColumn != null && nextColumn.getColumnId() == listedEnd)
            {
                return column + 1;
            }
            if ( prevColumn != null && prevColumn.getColumnId() == listedEnd)
            {
                return column - 1;
            }
        }
        return -1;
    }
}
