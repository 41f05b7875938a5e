package jtable.basic;

/**
 * Marks the table that shows the frozen (fixed) columns beside a main table; menus acting on
 * columns go to the main table instead.
 */
public interface FixedColumnTable
{
}
