package jutils.collection;

import java.util.Iterator;

import jutils.pattern.functor.Transformer2;

/**
 * The elements of an iterator, each turned into another by a transformer as it is read.
 */
class MappingIterator<S, T> implements Iterator<T> {
  private final Iterator<S> source;
  private final Transformer2<S, T> mapping;

  MappingIterator(Iterator<S> source, Transformer2<S, T> mapping) {
    this.source = source;
    this.mapping = mapping;
  }

  @Override
  public boolean hasNext() {
    return source.hasNext();
  }

  @Override
  public T next() {
    return mapping.apply(source.next());
  }

  @Override
  public void remove() {
    source.remove();
  }
}
