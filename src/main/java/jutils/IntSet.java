/*
 * Stores each value as a bit of a BitSet; size counts the set bits.
 */
package jutils;

import java.util.BitSet;

/**
 * A set of non-negative ints.
 */
public class IntSet {
  private final BitSet bits = new BitSet();

  public void add(int value) {
    bits.set(value);
  }

  public boolean contains(int value) {
    // Negative values count as absent and never reach BitSet.get.
    return value >= 0 && bits.get(value);
  }

  public int size() {
    return bits.cardinality();
  }
}
