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

  /** A set of the flags of the list. */
  public static FlagSet of(java.util.Collection<Flag> flags) {
    FlagSet s = new FlagSet();
    for (Flag f : flags) {
      s.add(f);
    }
    return s;
  }

  public void remove(Flag flag) {
    bits &= ~(1L << flag.getBit());
  }

  /** Adds every flag of the other set. */
  public void addAll(FlagSet other) {
    bits |= other.bits;
  }

  public boolean contains(Flag flag) {
    return (bits & (1L << flag.getBit())) != 0;
  }

  public long toBits() {
    return bits;
  }
}
