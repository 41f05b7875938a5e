package jtable.basic;

/**
 * A column that must not get narrower than a width of its own, e.g. one showing a fixed-size
 * icon or control.
 */
public interface MinWidthColumn
{
  /** The least width, in pixels, the column may have. */
  int getMinWidth();
}
