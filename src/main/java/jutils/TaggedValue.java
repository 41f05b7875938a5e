package jutils;

/**
 * A value that carries the tag it was asked for with.
 */
public interface TaggedValue {
  Object getTag();
}
