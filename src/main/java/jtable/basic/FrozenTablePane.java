package jtable.basic;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table whose first and last columns stay in place while the others scroll: the frozen
 * columns are moved into side tables that share the model and the row selection of this one.
 * This table shows the scrolling columns in between.
 */
public class FrozenTablePane<R> extends TableView<R>
{
  private static final long serialVersionUID = 1L;

  private final FrozenTable leftTable;
  private final FrozenTable rightTable;

  public FrozenTablePane(CellContext<R> model, TableColumnModel columns)
  {
    super(model, columns);
    leftTable = new FrozenTable(this);
    rightTable = new FrozenTable(this);
  }

  /** The side table of the columns frozen at the left. */
  public FrozenTable getLeftFrozenTable()
  {
    return leftTable;
  }

  /** The side table of the columns frozen at the right. */
  public FrozenTable getRightFrozenTable()
  {
    return rightTable;
  }

  public int getLeftFrozenColumnsCount()
  {
    return leftTable.table().getColumnCount();
  }

  public int getRightFrozenColumnsCount()
  {
    return rightTable.table().getColumnCount();
  }

  /**
   * Freezes the first count columns at the left and the last count columns at the right; the
   * columns frozen before go back to the scrolling part first.
   */
  public void setFrozenColumns(int leftCount, int rightCount)
  {
    unfreeze(leftTable, true);
    unfreeze(rightTable, false);
    TableColumnModel main = getColumnModel();
    int left = Math.max(0, Math.min(leftCount, main.getColumnCount()));
    for (int i = 0; i < left; i++)
    {
      TableColumn column = main.getColumn(0);
      main.removeColumn(column);
      leftTable.table().getColumnModel().addColumn(column);
    }
    int right = Math.max(0, Math.min(rightCount, main.getColumnCount()));
    List<TableColumn> moved = new ArrayList<>();
    for (int i = 0; i < right; i++)
    {
      moved.add(0, main.getColumn(main.getColumnCount() - 1));
      main.removeColumn(moved.get(0));
    }
    for (TableColumn column : moved)
    {
      rightTable.table().getColumnModel().addColumn(column);
    }
    revalidate();
    repaint();
  }

  /** Renderers are looked up in the side table that shows the model column, else in this one. */
  @Override
  public CellRenderers cellRenderers()
  {
    return (row, modelColumn) -> {
      for (FrozenTable side : new FrozenTable[] { leftTable, rightTable })
      {
        int view = side.table().convertColumnIndexToView(modelColumn);
        if (view >= 0)
        {
          return side.table().getCellRenderer(row, view);
        }
      }
      return getCellRenderer(row, convertColumnIndexToView(modelColumn));
    };
  }

  private void unfreeze(FrozenTable side, boolean atStart)
  {
    TableColumnModel frozen = side.table().getColumnModel();
    TableColumnModel main = getColumnModel();
    while (frozen.getColumnCount() > 0)
    {
      int index = atStart ? frozen.getColumnCount() - 1 : 0;
      TableColumn column = frozen.getColumn(index);
      frozen.removeColumn(column);
      main.addColumn(column);
      if (atStart)
      {
        main.moveColumn(main.getColumnCount() - 1, 0);
      }
    }
  }

  /** One side of frozen columns: a table over the same model and row selection. */
  public static final class FrozenTable
  {
    private final JTable table;

    FrozenTable(JTable owner)
    {
      table = new JTable(owner.getModel(), new DefaultTableColumnModel(), owner.getSelectionModel())
      {
        private static final long serialVersionUID = 1L;

        @Override
        public TableCellRenderer getCellRenderer(int row, int column)
        {
          TableCellRenderer renderer = super.getCellRenderer(row, column);
          return renderer != null ? renderer : owner.getDefaultRenderer(getColumnClass(column));
        }
      };
      table.setAutoCreateColumnsFromModel(false);
      table.setRowHeight(owner.getRowHeight());
      table.setFont(owner.getFont());
    }

    /** The table showing the frozen columns. */
    public JTable table()
    {
      return table;
    }
  }
}
