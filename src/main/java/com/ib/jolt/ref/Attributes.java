package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * {@code Attributes} names the bits of an integer bit mask:
 * {@link #Valid} (bit 0), {@link #PriceVol} (bit 1)
 * and {@link #PriceValid} (bit 2).
 * @see #valueOf(int)
 */
@DontObfuscate
public enum Attributes {
  /** Bit 0 of the mask. */
  Valid,
  /** Bit 1 of the mask: the IV data are price-based. */
  PriceVol,
  /** Bit 2 of the mask. */
  PriceValid;

  /**
   * {@code isValid(int)} tests whether the {@link #Valid} bit is set.
   * @param attributes an integer bitmask
   * @return {@code true} if (and only if) the {@link #Valid} bit is set
   * @see #Valid
   * @see #valueOf(int)
   */
  public static boolean isValid(int attributes) {
    // Each test masks out a single bit, so other bits don't matter. For example, mask 5 (binary
    // 101) gives isValid true, isPriceBased false and isPriceValid true.
    return (1 & attributes) == 1;
  }

  /**
   * {@code isPriceBased(int)} tests whether
   * the IV data characterized by the specified bitmask
   * should be considered "price-based".
   * @param attributes an integer bitmask
   * @return {@code true} if (and only if) the {@link #PriceVol} bit is set
   * @see #PriceVol
   * @see #valueOf(int)
   */
  public static boolean isPriceBased(int attributes) {
    return (2 & attributes) == 2;
  }

  /**
   * {@code isPriceValid(int)} tests whether the {@link #PriceValid} bit is set.
   * @param attributes an integer bitmask
   * @return {@code true} if (and only if) the {@link #PriceValid} bit is set
   * @see #PriceValid
   * @see #valueOf(int)
   */
  public static boolean isPriceValid(int attributes) {
    return (4 & attributes) == 4;
  }

  /**
   * {@code valueOf(int)} answers a read-only {@code Set} of all
   * {@code Attributes} enums characterized by the specified bitmask.
   * A bitmask that is zero or negative yields an empty set.
   * @param attributes an integer bitmask
   * @return a read-only {@code Set} of enums
   */
  public static Set<Attributes> valueOf(int attributes) {

    // EnumSet always iterates in declaration order (Valid, PriceVol, PriceValid), whatever the
    // order of the adds below.
    Set<Attributes> enums = EnumSet.noneOf(Attributes.class);

    // Any negative mask yields the empty set, even though its low bits may be set. For example, -1
    // has bits 0 to 2 set but gives no enums.
    if (attributes <= 0) {
      return Collections.unmodifiableSet(enums);
    }

    boolean valid      = isValid(attributes);
    boolean priceVol   = isPriceBased(attributes);
    boolean priceValid = isPriceValid(attributes);

    if (valid) enums.add(Valid);
    if (priceVol) enums.add(PriceVol);
    if (priceValid) enums.add(PriceValid);

    return Collections.unmodifiableSet(enums);
  }

  /** Base of the values that carry an attribute bit mask. */
  public abstract static class WithAttributes {
    private final int attributes;

    protected WithAttributes(int attributes) {
      this.attributes = attributes;
    }

    public int getAttributes() {
      return attributes;
    }

    /** Whether the {@link #PriceValid} bit of the mask is set. */
    public boolean isPriceValid() {
      return Attributes.isPriceValid(attributes);
    }
  }
}
