package jutils;

/**
 * Base of the numeric helper classes: the helpers are static, and subclasses add their own for
 * a kind of data.
 */
public class NumericUtils {

  protected NumericUtils() {
  }
}
