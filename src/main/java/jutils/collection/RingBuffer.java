package jutils.collection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

/**
 * The last few values: adding beyond the capacity drops the oldest.
 */
public class RingBuffer<T> {
  private final int capacity;
  private final ArrayDeque<T> values;

  public RingBuffer(int capacity) {
    this.capacity = Math.max(1, capacity);
    this.values = new ArrayDeque<>(this.capacity);
  }

  public synchronized void add(T value) {
    if (values.size() == capacity) {
      values.removeFirst();
    }
    values.addLast(value);
  }

  public synchronized void clear() {
    values.clear();
  }

  /** The values, oldest first, as a new queue. */
  public synchronized Queue<T> asQueue() {
    return new ArrayDeque<>(values);
  }

  public synchronized java.util.List<T> toList() {
    return new ArrayList<>(values);
  }
}
