package jtable.jtsrow;

/**
 * Supplies the text a cell shows for a row, for renderers that draw the text themselves.
 */
@FunctionalInterface
public interface RowTextProvider<R, T>
{
  T getText(R row);
}
