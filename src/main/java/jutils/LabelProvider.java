package jutils;

/**
 * Gives the text shown for a value, e.g. in a joined list.
 */
public interface LabelProvider<T> {
  String label(T value);
}
