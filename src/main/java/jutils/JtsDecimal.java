package jutils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal support of the client: the precisions amounts are kept in.
 */
public final class JtsDecimal {
  private JtsDecimal() {
  }

  /** How many decimals a kind of amount keeps. */
  public enum Precision {
    PRICE(8),
    QUANTITY(4),
    QUANTITY_CRYPTO(8),
    MONEY(2),
    CHARTS_VOLUME(0),
    /** For values of unknown kind: keeps all the decimals that matter. */
    UNEXPECTED(16);

    private final int scale;

    Precision(int scale) {
      this.scale = scale;
    }

    public int getScale() {
      return scale;
    }

    /** The precision of quantities: crypto quantities keep more decimals. */
    public static Precision quantityPrecision(boolean crypto) {
      return crypto ? QUANTITY_CRYPTO : QUANTITY;
    }

    /** The quantity precision that keeps the given number of decimals. */
    public static Precision quantityPrecision(int decimals) {
      return decimals > QUANTITY.scale ? QUANTITY_CRYPTO : QUANTITY;
    }

    /** The given quantity precision, or QUANTITY when there is none. */
    public static Precision quantityPrecision(Precision precision) {
      return precision == null ? QUANTITY : precision;
    }

    /** The value rounded half-up to this precision. */
    public BigDecimal round(BigDecimal value) {
      return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
    }

    public double round(double value) {
      return StringUtils.isValid(value) ? round(BigDecimal.valueOf(value)).doubleValue() : value;
    }

    public Quantity round(Quantity value) {
      return value == null ? null : value.round(this);
    }
  }
}
