package jutils;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the results of several requests as a set, in the order they arrive; safe to add to
 * from several threads. Iteration runs over a copy, so results may arrive meanwhile.
 */
public class ResultCollector<T> extends AbstractSet<T> {
  private final Set<T> results = new LinkedHashSet<>();

  @Override
  public synchronized boolean add(T result) {
    return results.add(result);
  }

  @Override
  public synchronized boolean remove(Object result) {
    return results.remove(result);
  }

  @Override
  public synchronized int size() {
    return results.size();
  }

  @Override
  public Iterator<T> iterator() {
    final Iterator<T> copy = getResults().iterator();
    return new Iterator<T>() {
      private T last;

      @Override
      public boolean hasNext() {
        return copy.hasNext();
      }

      @Override
      public T next() {
        last = copy.next();
        return last;
      }

      @Override
      public void remove() {
        copy.remove();
        ResultCollector.this.remove(last);
      }
    };
  }

  /** A copy of the results so far. */
  public synchronized List<T> getResults() {
    return new ArrayList<>(results);
  }
}
