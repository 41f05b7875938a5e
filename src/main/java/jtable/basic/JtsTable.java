/*
 * A table view built over a JtsTableModel, which getTableModel hands back with its own type.
 */
package jtable.basic;

import javax.swing.table.TableColumnModel;

/** Trading table over a JtsTableModel. */
public class JtsTable<R> extends TableView<R>
{
  private static final long serialVersionUID = 1L;

  public JtsTable(JtsTableModel<R> model, TableColumnModel columns)
  {
    super(model, columns);
  }

  public JtsTableModel<R> getTableModel()
  {
    // Relies on the cell context being the JtsTableModel given to the constructor.
    return (JtsTableModel<R>) getCellContext();
  }
}
