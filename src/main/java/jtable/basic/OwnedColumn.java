package jtable.basic;

/**
 * A column that works for the panel it was added from, e.g. to read that panel's settings or to
 * refresh it when its values change. The panel attaches itself when it adds the column.
 */
public interface OwnedColumn
{
  /** Makes the panel the column's owner, in place of the one attached before. */
  void attach(Object owner);
}
