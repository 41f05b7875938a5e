package jtable.basic;

/**
 * How a cell renderer is being prepared. NORMAL is painting in the table.
 */
public enum RenderMode
{
  NORMAL
}
