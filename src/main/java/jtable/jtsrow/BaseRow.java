package jtable.jtsrow;

/** A trading table row with an index: its position among the rows of its table. */
public interface BaseRow extends JtsRow
{
  int getIndex();
}
