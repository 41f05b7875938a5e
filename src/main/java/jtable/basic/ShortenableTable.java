package jtable.basic;

/** A table whose column headers may be shortened to fit. */
public interface ShortenableTable
{
  /** True when the header of the model column may be cut. */
  boolean canShortenText(int modelIndex);
}
