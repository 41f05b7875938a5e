package jutils.flags;

/**
 * A set of {@link Flag}s, kept as bits.
 */
public final class FlagSet {
  private long bits;

  /** The set of the bits. */
  public static FlagSet fromBits(long bits) {
    FlagSet s = new FlagSet();
    s.bits = bits;
    return s;
  }

  public void add(Flag flag) {
    bits |= 1L << flag.getBit();
  }

  public boolean contains(Flag flag) {
    return (bits & (1L << flag.getBit())) != 0;
  }

  public long toBits() {
    return bits;
  }
}
