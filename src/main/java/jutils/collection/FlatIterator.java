/*
 * Chains the iterators of the nested Iterables into one sequence, treating a null inner collection
 * as empty.
 */
package jutils.collection;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The elements of nested collections, one collection after another.
 */
class FlatIterator<T> implements Iterator<T> {
  private final Iterator<? extends Iterable<T>> outer;
  private Iterator<T> inner = Collections.emptyIterator();

  FlatIterator(Iterable<? extends Iterable<T>> nested) {
    this.outer = nested.iterator();
  }

  @Override
  public boolean hasNext() {
    // Skips exhausted or empty inner collections until one has an element or the outer runs out.
    while (!inner.hasNext() && outer.hasNext()) {
      Iterable<T> next = outer.next();
      inner = next == null ? Collections.<T>emptyIterator() : next.iterator();
    }
    return inner.hasNext();
  }

  @Override
  public T next() {
    // Calling hasNext also moves to the next non-empty collection, so next needs no prior hasNext.
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return inner.next();
  }
}
