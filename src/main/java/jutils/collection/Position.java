package jutils.collection;

import java.util.Objects;

/**
 * A place in a doubly linked chain of {@link Node2} nodes. Positions compare equal when they refer
 * to the same node. A position can measure how far another position of the same chain lies ahead
 * of it, which lets a {@link NodeRangeList} grow over consecutive nodes.
 */
public final class Position<E> {
  private final Node2<E> node;

  public Position(final Node2<E> node) {
    this.node = Objects.requireNonNull(node, "node");
  }

  public static <E> Position<E> of(final Node2<E> node) {
    return new Position<E>(node);
  }

  public Node2<E> getNode() {
    return node;
  }

  public E getValue() {
    return node.getValue();
  }

  /** The position of the following node, or null at the end of the chain. */
  public Position<E> next() {
    final Node2<E> n = node.next;
    return n == null ? null : new Position<E>(n);
  }

  /** The position of the preceding node, or null at the start of the chain. */
  public Position<E> previous() {
    final Node2<E> n = node.prev;
    return n == null ? null : new Position<E>(n);
  }

  /**
   * Number of steps forward from this position to the other one: 0 for the same node, a positive
   * count when it lies ahead, a negative count when it lies behind. When the other position belongs
   * to a different chain, Integer.MIN_VALUE is returned.
   */
  public int distanceTo(final Position<E> other) {
    if (other == null) {
      return Integer.MIN_VALUE;
    }
    final Node2<E> target = other.node;
    int steps = 0;
    for (Node2<E> n = node; n != null; n = n.next, steps++) {
      if (n == target) {
        return steps;
      }
    }
    steps = 0;
    for (Node2<E> n = node; n != null; n = n.prev, steps--) {
      if (n == target) {
        return steps;
      }
    }
    return Integer.MIN_VALUE;
  }

  /**
   * Whether a range ending at this position can be extended to the other one without a gap: the
   * other position belongs to the same chain.
   */
  public boolean canExtend(final Position<E> other) {
    return distanceTo(other) != Integer.MIN_VALUE;
  }

  @Override
  public boolean equals(final Object o) {
    return o instanceof Position && ((Position<?>) o).node == node;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(node);
  }

  @Override
  public String toString() {
    return "Position[" + node.getValue() + "]";
  }
}
