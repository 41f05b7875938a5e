package jutils.collection;

/**
 * A node of a doubly linked list of {@link OrderedEntries}.
 */
public final class Node2<E> {
  final E value;
  Node2<E> prev;
  Node2<E> next;

  Node2(E value) {
    this.value = value;
  }

  public E getValue() {
    return value;
  }
}
