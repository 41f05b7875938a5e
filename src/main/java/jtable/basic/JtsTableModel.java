package jtable.basic;

/** Model of the trading tables whose rows can carry overlines. */
public class JtsTableModel<R> extends CellContext<R>
{
  private static final long serialVersionUID = 1L;

  public JtsTableModel(ColumnLayout2 columns)
  {
    super(columns);
  }
}
