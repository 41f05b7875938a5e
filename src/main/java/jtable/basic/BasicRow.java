package jtable.basic;

/**
 * A row of a grid or sparse table, whatever model it belongs to; callers test for the row kinds
 * they handle.
 */
public interface BasicRow
{
}
