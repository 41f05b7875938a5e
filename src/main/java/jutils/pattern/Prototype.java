package jutils.pattern;

/**
 * An object copied by cloning.
 */
public interface Prototype extends Cloneable {
  Object clone();
}
