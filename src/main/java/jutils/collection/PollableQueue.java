package jutils.collection;

/**
 * A queue that can be emptied one element at a time.
 */
public interface PollableQueue {
  int size();

  /** Removes and returns the head, or null when empty. */
  Object poll();
}
