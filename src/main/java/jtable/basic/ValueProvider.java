package jtable.basic;

/** A column that provides a value per row and has a minimum width of its own. */
public interface ValueProvider
{
  int DEFAULT_MIN_WIDTH = 15;

  /** Narrowest the table column may become. */
  default int getMinWidth()
  {
    return DEFAULT_MIN_WIDTH;
  }
}
