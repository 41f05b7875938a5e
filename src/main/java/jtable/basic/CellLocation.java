package jtable.basic;

/**
 * The row and column of a table cell, in view coordinates; -1 where the point was outside the
 * rows or columns.
 */
public final class CellLocation
{
  private final int row;
  private final int column;

  public CellLocation(int row, int column)
  {
    this.row = row;
    this.column = column;
  }

  public int row()
  {
    return row;
  }

  public int column()
  {
    return column;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof CellLocation && ((CellLocation) o).row == row && ((CellLocation) o).column == column;
  }

  @Override
  public int hashCode()
  {
    return row * 31 + column;
  }

  @Override
  public String toString()
  {
    return "(" + row + ", " + column + ")";
  }
}
