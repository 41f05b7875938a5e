/*
 * Swing table model over a grid of CellValueGrid rows with a fixed array of ColumnDefinition
 * entries. Row -1 stands for the header, and there the column definition itself is returned as the
 * cell value. setCells replaces the whole grid and notifies listeners. renameColumn swaps in a new
 * definition and fires an update for row -1. Static factories build definitions with a given
 * title, description and alignment.
 */
package feature.company.fundamentals.logic;

import javax.swing.table.AbstractTableModel;

import jutils.StringUtils;

public class FundamentalsTableModel
  extends AbstractTableModel
{
  private final ColumnDefinition[] columns;
  /**
   * Null until setCells is called, and a row may hold fewer cells than there are columns.
   */
  private CellValueGrid[][] cells;
  
  public FundamentalsTableModel(ColumnDefinition[] paramArrayOfColumnDefinition)
  {
    this.columns = paramArrayOfColumnDefinition;
  }
  
  public void setCells(CellValueGrid[][] paramArrayOfCellValueGrid)
  {
    this.cells = paramArrayOfCellValueGrid;
    fireTableDataChanged();
  }
  
  @Override
  public int getRowCount()
  {
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    if (arrayOfInt == null)
    {
      // With no grid yet the table reports zero rows instead of failing on a null array.
      if (this.cells == null) {
        return 0;
      }
      return this.cells.length;
    }
    return this.cells.length;
  }
  
  @Override
  public int getColumnCount()
  {
    return this.columns.length;
  }
  
  @Override
  public CellValue getValueAt(int paramInt1, int paramInt2)
  {
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    if ((arrayOfInt == null) && (!StringUtils.isEmpty(this.cells)))
    {
      if ((paramInt1 >= 0) && (paramInt1 < getRowCount()))
      {
        if (paramInt2 >= 0)
        {
          // A row shorter than the column count yields empty cells for the missing columns, e.g. a
          // 3-cell row asked for column 4 returns CellValue.empty().
          if (paramInt2 < this.cells[paramInt1].length) {
            return this.cells[paramInt1][paramInt2];
          }
          return CellValue.empty();
        }
        return CellValue.empty();
      }
    }
    // Rows outside the data (such as the header row -1) fall back to the column definitions
    return getCell(paramInt1, paramInt2);
  }
  
  public CellValue getCell(int paramInt1, int paramInt2)
  {
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    // Only row -1 maps to a column definition, so any other row that reaches here, e.g. row 7 of a
    // 5-row grid, is empty.
    if ((arrayOfInt == null) && (paramInt1 != -1)) {
      return CellValue.empty();
    }
    if ((arrayOfInt == null) && (paramInt2 < 0)) {
      return CellValue.empty();
    }
    // The column must also be below the column count, e.g. with 4 columns (-1, 3) returns the
    // fourth definition and (-1, 4) returns empty.
    if ((arrayOfInt == null ? paramInt2 : paramInt1) < getColumnCount()) {
      return this.columns[paramInt2];
    }
    return CellValue.empty();
  }
  
  /**
   * Right-aligned column with the given title and no description.
   */
  public static ColumnDefinition rightAlignedColumn(String paramString)
  {
    return new ColumnDefinition(paramString, null, Alignement.RIGHT);
  }
  
  /**
   * Left-aligned column titled StringUtils.EMPTY, with no description.
   */
  public static ColumnDefinition leftAlignedColumn()
  {
    return new ColumnDefinition(StringUtils.EMPTY, null, Alignement.LEFT);
  }
  
  public static ColumnDefinition newColumn(String paramString1, String paramString2, Alignement paramAlignement)
  {
    return new ColumnDefinition(paramString1, paramString2, paramAlignement);
  }
  
  public void renameColumn(int paramInt, String paramString)
  {
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    if ((arrayOfInt == null) && (paramInt < 0)) {
      return;
    }
    if ((arrayOfInt == null) && (paramInt >= this.columns.length)) {
      return;
    }
    // A definition is replaced only when the title actually changes. Description and alignment
    // carry over, and the new entry is written into the array given to the constructor, so any
    // caller holding that array sees it.
    if ((arrayOfInt == null) ? !StringUtils.areEqual(paramString, this.columns[paramInt].getTitle()) : (paramInt == 0))
    {
      this.columns[paramInt] = newColumn(paramString, this.columns[paramInt].getDescription(), this.columns[paramInt].getAlignment());
      fireTableCellUpdated(-1, paramInt);
    }
  }
}
