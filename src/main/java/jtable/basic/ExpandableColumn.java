package jtable.basic;

/** A column whose width may grow with its content, up to a maximum. */
public interface ExpandableColumn
{
  /** The width the column starts at before the font scales it; by default 80 pixels, within the maximum. */
  default int getPreferredWidth()
  {
    return Math.min( getMaxWidth(), 80 );
  }

  /** Widest the table column may become; unbounded unless the column says otherwise. */
  default int getMaxWidth()
  {
    return Integer.MAX_VALUE;
  }

  /** The width of the column when expanded; by default its preferred width. */
  default int getExpandedWidth()
  {
    return getPreferredWidth();
  }

  /** The width of the column when not expanded; by default its preferred width. */
  default int getFixedWidth()
  {
    return getPreferredWidth();
  }

  /** The width the column needs for the row's cells taken from the source rows (only where they have none with missingOnly); by default its preferred width. */
  default double getPreferredWidth( jclient.PositionEntry row, RowCollection<jclient.TableRow> source, boolean missingOnly )
  {
    return getPreferredWidth();
  }

  /** How much the parent row's value changes when its children are expanded (or collapsed); none by default. */
  default double getValueAdjustment( jclient.TableRow parent, boolean toExpand )
  {
    return 0;
  }

  /** Whether the column may grow past its fixed width, which it can while below its maximum. */
  default boolean isExpandable()
  {
    return getFixedWidth() < getMaxWidth();
  }
}
