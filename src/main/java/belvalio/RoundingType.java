package belvalio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How a price is brought to the number of digits a formatter shows. */
public enum RoundingType
{
  /** No rule of its own: the default formatter applies. */
  NULL(""),
  /** Half up, away from zero. */
  ROUND("Round"),
  /** Digits past the last shown are dropped. */
  TRUNCATE("Truncate"),
  /** Half even, to the nearest shown value. */
  NEAREST("Nearest");

  private final String m_label;

  RoundingType(String label)
  {
    m_label = label;
  }

  /** All types, in declaration order. */
  public static List<RoundingType> all()
  {
    return Collections.unmodifiableList(Arrays.asList(values()));
  }

  /** The value brought to the digits; NULL leaves it as it is. */
  public double apply(double value, int digits)
  {
    if (this == NULL || Double.isNaN(value) || Double.isInfinite(value))
    {
      return value;
    }
    RoundingMode mode = this == ROUND ? RoundingMode.HALF_UP : this == TRUNCATE ? RoundingMode.DOWN : RoundingMode.HALF_EVEN;
    return BigDecimal.valueOf(value).setScale(digits, mode).doubleValue();
  }

  @Override
  public String toString()
  {
    return m_label;
  }
}
