package jutils;

/**
 * A sum added up one value at a time; unset values are left out.
 */
public class RunningTotal {
  private double total;

  public void add(double value) {
    if (StringUtils.isValid(value)) {
      total += value;
    }
  }

  public double getTotal() {
    return total;
  }
}
