package jtable.basic;

/** A table model whose cells may each have their own column: the column is asked for by cell. */
public interface MatrixModel
{
  /** The column of the model cell; row -1 asks for the column the header shows. */
  IColumn<?, ?> getColumn(int column, int row);
}
