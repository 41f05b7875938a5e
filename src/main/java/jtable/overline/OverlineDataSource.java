package jtable.overline;

/**
 * Marks a column that supplies the data drawn over its cells (overlines), e.g. a highlighted
 * price level.
 */
public interface OverlineDataSource
{
}
