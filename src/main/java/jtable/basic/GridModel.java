package jtable.basic;

/** A table model whose cells each show a row object: the one at a view cell is looked up here. */
public interface GridModel
{
  /** The row object shown at the cell; null when there is none. */
  Object getRowAt(int row, int column);
}
