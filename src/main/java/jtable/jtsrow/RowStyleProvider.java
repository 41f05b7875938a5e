package jtable.jtsrow;

/** A table row that has an id of its own and says whether the instrument it shows is active, which its style follows. */
public interface RowStyleProvider extends JtsRow
{
  /** Id of the row within its table. */
  int getRowId();

  /** True while the row's instrument trades; inactive rows are shown dimmed. */
  boolean isInstrumentActive();

  @Override
  default int getId()
  {
    return getRowId();
  }

  @Override
  default boolean isActive()
  {
    return isInstrumentActive();
  }
}
