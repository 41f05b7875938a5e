package belvalio;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

import talnozo.MarketRules;

import trader.common.ValidationException;

import jutils.StringUtils;

/**
 * Turns prices into text and back under a contract's market rules. A formatter may show prices
 * scaled (e.g. per combo factor); scale and unscale convert between the price and the shown
 * value. The "without location" forms leave out digit grouping, for text the user edits.
 */
public interface IPriceFormatter
{
  /** Formats with the market rules alone: the rules' decimals or fractions, no scaling. */
  IPriceFormatter DEFAULT = new DefaultFormatter();

  String formatPrice(double price, boolean round, MarketRules rules);

  String formatPrice(double price, MarketRules rules);

  String formatPriceWithoutLocation(double price, boolean round, MarketRules rules);

  String formatPriceWithoutLocation(double price, MarketRules rules);

  /** The value shown for the price. */
  double scale(double price, MarketRules rules);

  double scaleWithoutLocation(double price, MarketRules rules);

  /** The price of a shown value; with round the price must lie on the rules' ticks. */
  double unscale(double value, boolean round, MarketRules rules) throws ValidationException;

  double unscale(double value, MarketRules rules);

  double unscaleWithoutLocation(double value, boolean round, MarketRules rules) throws ValidationException;

  /** Reads a price the user typed; with round it must lie on the rules' ticks. */
  Number parse(String text, boolean round, MarketRules rules) throws ParseException, ValidationException;

  Number parse(String text, MarketRules rules) throws ParseException;

  Number parseWithoutLocation(String text, boolean round, MarketRules rules) throws ParseException, ValidationException;

  /** The formatter to use in the context; itself when it does not differ by context. */
  IPriceFormatter withContext(FormatterContext context);

  /** The price as shown, rounded to the rules' ticks. */
  default String format(double price, MarketRules rules)
  {
    return formatPrice(price, true, rules);
  }

  /** The price as shown under the price rule's market rules, rounded to their ticks. */
  default String format(double price, talnozo.PriceRule rule)
  {
    return format(price, rule == null ? null : rule.getRules());
  }

  /** True for the default formatter. */
  default boolean isDefault()
  {
    return this == DEFAULT;
  }

  /** True when prices show in italics: a formatter of its own, so they stand apart from the market rules' form. */
  default boolean isItalic()
  {
    return !isRulesBased();
  }

  /** True when the market rules decide how prices show (rounding, fractions); false for a formatter of its own. */
  default boolean isRulesBased()
  {
    return useDefaultFormat();
  }

  /** True when prices show as the market rules show them. */
  default boolean useDefaultFormat()
  {
    return isDefault();
  }

  /** True when columns may apply their own rules: the formatter has no format of its own. */
  default boolean useColumnFormat()
  {
    return useDefaultFormat();
  }

  /** True when a rule of its own decides how prices show. */
  default boolean useRuleFormat()
  {
    return !useDefaultFormat();
  }

  /** The market rules' own formatting, shared by the default formatter and price format rules. */
  class DefaultFormatter implements IPriceFormatter, Serializable
  {
    private static final long serialVersionUID = 1L;

    /** A stored default formatter reads back as the shared DEFAULT. */
    private Object readResolve()
    {
      return getClass() == DefaultFormatter.class ? DEFAULT : this;
    }

    protected static MarketRules rulesOf(MarketRules rules)
    {
      return rules != null ? rules : MarketRules.DEFAULT;
    }

    @Override
    public String formatPrice(double price, boolean round, MarketRules rules)
    {
      if (!StringUtils.isValid(price))
      {
        return StringUtils.NO_VALUE;
      }
      MarketRules r = rulesOf(rules);
      return r.format(round ? r.roundPrice(price) : price);
    }

    @Override
    public String formatPrice(double price, MarketRules rules)
    {
      return formatPrice(price, false, rules);
    }

    @Override
    public String formatPriceWithoutLocation(double price, boolean round, MarketRules rules)
    {
      if (!StringUtils.isValid(price))
      {
        return StringUtils.NO_VALUE;
      }
      MarketRules r = rulesOf(rules);
      double value = round ? r.roundPrice(price) : price;
      if (r.usesFractions())
      {
        return r.format(value);
      }
      int digits = Math.max(r.getDecimalDigits(value, value), Math.min(r.getPrecision(), 2));
      return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public String formatPriceWithoutLocation(double price, MarketRules rules)
    {
      return formatPriceWithoutLocation(price, false, rules);
    }

    @Override
    public double scale(double price, MarketRules rules)
    {
      return price;
    }

    @Override
    public double scaleWithoutLocation(double price, MarketRules rules)
    {
      return scale(price, rules);
    }

    @Override
    public double unscale(double value, boolean round, MarketRules rules) throws ValidationException
    {
      if (round && StringUtils.isValid(value))
      {
        checkTick(value, rulesOf(rules));
      }
      return value;
    }

    @Override
    public double unscale(double value, MarketRules rules)
    {
      return value;
    }

    @Override
    public double unscaleWithoutLocation(double value, boolean round, MarketRules rules) throws ValidationException
    {
      return unscale(value, round, rules);
    }

    @Override
    public Number parse(String text, boolean round, MarketRules rules) throws ParseException, ValidationException
    {
      double value = parseValue(text, rules);
      if (round)
      {
        checkTick(value, rulesOf(rules));
      }
      return value;
    }

    @Override
    public Number parse(String text, MarketRules rules) throws ParseException
    {
      return parseValue(text, rules);
    }

    @Override
    public Number parseWithoutLocation(String text, boolean round, MarketRules rules) throws ParseException, ValidationException
    {
      return parse(text, round, rules);
    }

    @Override
    public IPriceFormatter withContext(FormatterContext context)
    {
      return this;
    }

    private static double parseValue(String text, MarketRules rules) throws ParseException
    {
      double value = rulesOf(rules).parsePrice(text);
      if (Double.isNaN(value))
      {
        throw new ParseException("Not a price: " + text, 0);
      }
      return value;
    }

    /** Throws when the price is not on the rules' ticks. */
    private static void checkTick(double value, MarketRules rules) throws ValidationException
    {
      double rounded = rules.roundPrice(value);
      if (Math.abs(rounded - value) > 1e-9)
      {
        throw new ValidationException("The price " + rules.format(value) + " is not a multiple of the price increment");
      }
    }
  }
}
