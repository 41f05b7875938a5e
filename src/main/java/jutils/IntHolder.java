package jutils;

/**
 * An int value that can be read and replaced.
 */
public class IntHolder {
  private int value;

  public IntHolder(int value) {
    this.value = value;
  }

  public int get() {
    return value;
  }

  public void set(int value) {
    this.value = value;
  }
}
