package jutils.collection;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Elements in insertion order as a doubly linked list whose nodes can be unlinked in constant time.
 */
class OrderedEntries<E> implements Iterable<E> {
  private Node2<E> head;
  private Node2<E> tail;
  private int size;
  private int changes;

  /** Appends the element and returns its node. */
  Node2<E> newNode(E value) {
    Node2<E> n = new Node2<>(value);
    if (tail == null) {
      head = tail = n;
    } else {
      tail.next = n;
      n.prev = tail;
      tail = n;
    }
    size++;
    changes++;
    return n;
  }

  /** Takes the node out of the list. */
  void unlink(Node2<E> n) {
    if (n.prev == null) {
      head = n.next;
    } else {
      n.prev.next = n.next;
    }
    if (n.next == null) {
      tail = n.prev;
    } else {
      n.next.prev = n.prev;
    }
    n.prev = n.next = null;
    size--;
    changes++;
  }

  boolean isEmpty() {
    return size == 0;
  }

  int size() {
    return size;
  }

  void clear() {
    head = tail = null;
    size = 0;
    changes++;
  }

  private Node2<E> node(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
    }
    Node2<E> n = head;
    for (int i = 0; i < index; i++) {
      n = n.next;
    }
    return n;
  }

  E get(int index) {
    return node(index).value;
  }

  /** Removes the element at the position and returns it. */
  E remove(int index) {
    Node2<E> n = node(index);
    unlink(n);
    return n.value;
  }

  @Override
  public Iterator<E> iterator() {
    return new Iterator<E>() {
      private Node2<E> next = head;
      private final int expected = changes;

      @Override
      public boolean hasNext() {
        return next != null;
      }

      @Override
      public E next() {
        if (expected != changes) {
          throw new ConcurrentModificationException();
        }
        if (next == null) {
          throw new NoSuchElementException();
        }
        E v = next.value;
        next = next.next;
        return v;
      }
    };
  }
}
