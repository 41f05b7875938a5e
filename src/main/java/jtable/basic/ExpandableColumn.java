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
}
