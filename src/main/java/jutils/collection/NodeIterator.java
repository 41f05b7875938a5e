package jutils.collection;

import java.util.Iterator;

/**
 * An iterator over the values of linked nodes that can also report the node position of the value
 * it returned last.
 */
public interface NodeIterator<E> extends Iterator<E> {

  /** The position of the value returned by the last call to next(), or null before the first. */
  Position<E> position();
}
