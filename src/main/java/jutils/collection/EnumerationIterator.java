/*
 * Adapts an Enumeration to an Iterator, where a null enumeration has no elements.
 */
package jutils.collection;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An enumeration as an iterator.
 */
class EnumerationIterator<T> implements Iterator<T> {
  private final Enumeration<T> source;

  EnumerationIterator(Enumeration<T> source) {
    this.source = source;
  }

  @Override
  public boolean hasNext() {
    return source != null && source.hasMoreElements();
  }

  @Override
  public T next() {
    // Relies on the enumeration to signal its own end.
    return source.nextElement();
  }
}
