package belvalio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import talnozo.MarketRules;

import jutils.StringUtils;

/**
 * A preset's own way of showing prices: a count of decimals and how prices are brought to it.
 * Without a count of its own (precision -1) prices keep the market's ticks and are rounded to
 * them as the rounding type says.
 */
public class PriceFormatRule extends IPriceFormatter.DefaultFormatter
{
  private static final long serialVersionUID = 1L;

  private int m_precision = -1;
  private RoundingType m_roundingType = RoundingType.NULL;

  public PriceFormatRule()
  {
  }

  public PriceFormatRule copy()
  {
    PriceFormatRule copy = new PriceFormatRule();
    copy.m_precision = m_precision;
    copy.m_roundingType = m_roundingType;
    return copy;
  }

  /** Decimals shown; -1 keeps the market's ticks. */
  public int getPrecision()
  {
    return m_precision;
  }

  public void setPrecision(int precision)
  {
    m_precision = precision;
  }

  public RoundingType getRoundingType()
  {
    return m_roundingType;
  }

  public void setRoundingType(RoundingType roundingType)
  {
    m_roundingType = roundingType == null ? RoundingType.NULL : roundingType;
  }

  /** True when prices keep the market's (possibly fractional) ticks instead of a digit count. */
  public boolean isHardFractional()
  {
    return m_precision < 0 && m_roundingType != RoundingType.NULL;
  }

  @Override
  public boolean useDefaultFormat()
  {
    return m_roundingType == RoundingType.NULL;
  }

  @Override
  public String formatPrice(double price, boolean round, MarketRules rules)
  {
    if (!StringUtils.isValid(price) || useDefaultFormat())
    {
      return super.formatPrice(price, round, rules);
    }
    if (m_precision < 0)
    {
      return rulesOf(rules).format(toTick(price, rulesOf(rules)));
    }
    return BookDigits.format(m_roundingType.apply(price, m_precision), m_precision, true);
  }

  @Override
  public String formatPriceWithoutLocation(double price, boolean round, MarketRules rules)
  {
    if (!StringUtils.isValid(price) || useDefaultFormat())
    {
      return super.formatPriceWithoutLocation(price, round, rules);
    }
    if (m_precision < 0)
    {
      return super.formatPriceWithoutLocation(toTick(price, rulesOf(rules)), false, rules);
    }
    return BookDigits.format(m_roundingType.apply(price, m_precision), m_precision, false);
  }

  /** The price on the market's ticks, rounded as the rounding type says. */
  private double toTick(double price, MarketRules rules)
  {
    switch (m_roundingType)
    {
      case TRUNCATE:
        return rules.roundPrice(price, price < 0);
      default:
        return rules.roundPrice(price);
    }
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof PriceFormatRule)) return false;
    PriceFormatRule other = (PriceFormatRule) o;
    return m_precision == other.m_precision && m_roundingType == other.m_roundingType;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_precision, m_roundingType);
  }

  @Override
  public String toString()
  {
    return m_roundingType + (m_precision < 0 ? "" : " " + m_precision);
  }

  /** Fixed-digit decimal text, with or without digit grouping. */
  private static final class BookDigits
  {
    static String format(double value, int digits, boolean grouped)
    {
      BigDecimal d = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP);
      if (!grouped)
      {
        return d.toPlainString();
      }
      java.text.DecimalFormat f = new java.text.DecimalFormat("#,##0",
          java.text.DecimalFormatSymbols.getInstance(MarketRules.FORMAT_LOCALE));
      f.setMinimumFractionDigits(digits);
      f.setMaximumFractionDigits(digits);
      return f.format(d);
    }
  }
}
