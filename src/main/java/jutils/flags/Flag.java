package jutils.flags;

/**
 * A flag of a set of flags: one bit, given by its position.
 */
public final class Flag {
  private final int bit;

  public Flag(int bit) {
    this.bit = bit;
  }

  public int getBit() {
    return bit;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Flag && ((Flag) o).bit == bit;
  }

  @Override
  public int hashCode() {
    return bit;
  }

  @Override
  public String toString() {
    return "Flag" + bit;
  }
}
