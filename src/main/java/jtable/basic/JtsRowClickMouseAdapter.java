package jtable.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Hands the mouse events of a table to its cell context, so the column of the cell clicked
 * handles them (e.g. a remove icon in a leg row).
 */
public class JtsRowClickMouseAdapter extends MouseAdapter
{
  private final TableView<?> table;
  private final boolean withPresses;

  private JtsRowClickMouseAdapter(TableView<?> table, boolean withPresses)
  {
    this.table = table;
    this.withPresses = withPresses;
  }

  /** Installs the adapter on a table view; withPresses hands on presses and releases as well as clicks. */
  public static void install(JTable table, boolean withPresses)
  {
    if (table instanceof TableView)
    {
      JtsRowClickMouseAdapter adapter = new JtsRowClickMouseAdapter((TableView<?>) table, withPresses);
      table.addMouseListener(adapter);
    }
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    forward(e);
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    if (withPresses)
    {
      forward(e);
    }
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    if (withPresses)
    {
      forward(e);
    }
  }

  private void forward(MouseEvent e)
  {
    int row = table.rowAtPoint(e.getPoint());
    int column = table.columnAtPoint(e.getPoint());
    if (row < 0 || column < 0 || !(table.getModel() instanceof CellContext))
    {
      return;
    }
    ((CellContext<?>) table.getModel()).onMouseEvent(table, row, column, e);
  }
}
