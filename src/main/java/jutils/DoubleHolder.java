package jutils;

/**
 * A double value that can be read and replaced.
 */
public class DoubleHolder {
  private double value;

  public DoubleHolder() {
  }

  public DoubleHolder(double value) {
    this.value = value;
  }

  public double get() {
    return value;
  }

  public void set(double value) {
    this.value = value;
  }
}
