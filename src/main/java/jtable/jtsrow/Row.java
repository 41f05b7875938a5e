package jtable.jtsrow;

/** A row of a table, known by an id that stays the same while the row lives. */
public interface Row
{
  int getId();

  /** False for rows that no longer receive data. */
  default boolean isActive()
  {
    return true;
  }
}
