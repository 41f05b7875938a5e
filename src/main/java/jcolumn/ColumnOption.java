/*
 * An option with a title that can be reset and that takes on/off flags by id.
 */
package jcolumn;

public interface ColumnOption
{
  String title();

  void reset();

  boolean applyFlag(int id, boolean flag);
}
