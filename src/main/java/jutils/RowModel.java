package jutils;

/**
 * The listeners of a table model's rows (see {@link ListenerList}).
 */
public class RowModel<T> extends ListenerList<T> {
}
