package jtable.basic;

/** A column whose width may grow with its content, up to a maximum. */
public interface ExpandableColumn<R, C extends CellContext<R>> extends IColumn<R, C>
{
  /** Widest the table column may become; unbounded unless the column says otherwise. */
  default int getMaxWidth()
  {
    return Integer.MAX_VALUE;
  }
}
