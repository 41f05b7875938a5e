/*
 * Chains NodeRangeList ranges into one sequence of values and remembers the Position of the last
 * value returned.
 */
package jutils.collection;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the values of a list of {@link NodeRangeList} ranges one range after the other, skipping
 * empty ranges.
 */
public class NodeRangeIterator<E> implements NodeIterator<E> {
  private final Iterator<? extends NodeRangeList<E>> ranges;
  private Iterator<Position<E>> current = Collections.emptyIterator();
  private Position<E> position;

  public NodeRangeIterator(final List<? extends NodeRangeList<E>> ranges) {
    this.ranges = ranges.iterator();
  }

  @Override
  public boolean hasNext() {
    // Loops past ranges that are null or yield no positions until one has a node or the list ends.
    while (!current.hasNext()) {
      if (!ranges.hasNext()) {
        return false;
      }
      final NodeRangeList<E> r = ranges.next();
      current = r == null ? Collections.<Position<E>>emptyIterator() : r.positions();
    }
    return true;
  }

  @Override
  public E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // The position is stored before the value is returned, so position() reports it.
    position = current.next();
    return position.getValue();
  }

  @Override
  public Position<E> position() {
    return position;
  }
}
