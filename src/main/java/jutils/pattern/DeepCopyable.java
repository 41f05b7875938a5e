package jutils.pattern;

/**
 * An object that copies itself with copies of what it holds.
 */
public interface DeepCopyable<T> {
  T deepCopy();
}
