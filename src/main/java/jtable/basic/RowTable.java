package jtable.basic;

/**
 * A table of rows of one kind, to which row overlines and their buttons belong.
 */
public interface RowTable<R> {
}
