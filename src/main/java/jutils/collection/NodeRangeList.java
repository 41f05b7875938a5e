package jutils.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * A contiguous run of nodes of one linked chain, from a start position to an end position, both
 * inclusive. The range can only grow at its end, by {@link #advance(int)}.
 */
public class NodeRangeList<E> implements Iterable<E> {
  private Position<E> start;
  private Position<E> end;

  public NodeRangeList(final Position<E> start, final Position<E> end) {
    this.start = start;
    this.end = end;
    if ((start == null) != (end == null)) {
      throw new IllegalArgumentException("start and end must both be set or both be null");
    }
    if (start != null && start.distanceTo(end) < 0) {
      throw new IllegalArgumentException("end " + end + " lies before start " + start);
    }
  }

  /** Copy constructor: the copy covers the same nodes but grows independently. */
  public NodeRangeList(final NodeRangeList<E> other) {
    this(Objects.requireNonNull(other, "other").start, other.end);
  }

  public Position<E> getStart() {
    return start;
  }

  public Position<E> getEnd() {
    return end;
  }

  public boolean isEmpty() {
    return start == null;
  }

  /** Number of nodes covered. */
  public int size() {
    return isEmpty() ? 0 : start.distanceTo(end) + 1;
  }

  /**
   * Moves the end forward by the given number of nodes; returns the number actually moved, which is
   * smaller when the chain ends first.
   */
  public int advance(final int steps) {
    if (isEmpty() || steps <= 0) {
      return 0;
    }
    int moved = 0;
    Position<E> p = end;
    while (moved < steps) {
      final Position<E> n = p.next();
      if (n == null) {
        break;
      }
      p = n;
      moved++;
    }
    end = p;
    return moved;
  }

  /** Whether the position lies inside this range. */
  public boolean contains(final Position<E> p) {
    if (isEmpty() || p == null) {
      return false;
    }
    final int d = start.distanceTo(p);
    return d >= 0 && d != Integer.MIN_VALUE && d <= start.distanceTo(end);
  }

  /** Iterates the nodes from start to end, returning their positions. */
  Iterator<Position<E>> positions() {
    return new Iterator<Position<E>>() {
      private Position<E> next = start;
      private final Position<E> last = end;

      @Override
      public boolean hasNext() {
        return next != null;
      }

      @Override
      public Position<E> next() {
        if (next == null) {
          throw new NoSuchElementException();
        }
        final Position<E> p = next;
        next = p.equals(last) ? null : p.next();
        return p;
      }
    };
  }

  @Override
  public Iterator<E> iterator() {
    final Iterator<Position<E>> it = positions();
    return new Iterator<E>() {
      @Override
      public boolean hasNext() {
        return it.hasNext();
      }

      @Override
      public E next() {
        return it.next().getValue();
      }
    };
  }

  @Override
  public String toString() {
    return isEmpty() ? "NodeRangeList[]" : "NodeRangeList[" + start + ".." + end + "]";
  }
}
