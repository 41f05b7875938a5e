package jutils;

/**
 * A number that a calculation adds to step by step.
 */
public class Accumulator {
  private double value;

  public Accumulator(double initial) {
    this.value = initial;
  }

  public double get() {
    return value;
  }

  public void set(double value) {
    this.value = value;
  }
}
