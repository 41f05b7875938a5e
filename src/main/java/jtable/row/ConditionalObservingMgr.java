package jtable.row;

/** How the rows of a table are observed for data changes. */
public final class ConditionalObservingMgr
{
  /** The observing scheme. */
  public enum Type
  {
    /** Rows are observed only while their columns need the data; layout changes are followed. */
    DEFAULT,
    /** Every row is observed for as long as it is in the table; layout changes are not followed. */
    SIMPLE;

    /** True when display settings changes are followed as well. */
    public boolean trackSettingsChange()
    {
      return this == DEFAULT;
    }

    /** True when the observing changes with the table's layout. */
    public boolean trackLayoutChange()
    {
      return this == DEFAULT;
    }
  }

  private ConditionalObservingMgr()
  {
  }
}
