/*
 * Holds one double value, where Double.MAX_VALUE means unset, and moves it between FIX journal
 * text, user text, formatted display strings and basket output. readFrom adds a new instance of
 * the concrete subclass to the Attributes collection instead of changing this one. setFromText
 * parses text and hands the result to the abstract applyValue, while updateFromText stores it
 * directly. Formatting uses MarketRules price formatting when rules and an instrument are
 * available and a fixed decimal pattern otherwise. formatValueWith and formatDouble can scale the
 * value by the rules' multiplier first.
 */
package norrivio;

import feature.selector.SelectorKind;

import java.text.DecimalFormat;

import tordenex.BasketHandler;
import tordenex.BasketException;

import jclient.Order;

import jfix.FixFieldReader;

import talnozo.MarketRules;

import jutils.FieldValue;
import jutils.StringUtils;

import mivalia.Util;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public abstract class DoubleAttribute
  extends Attribute<Double>
  implements NumericAttribute
{
  /**
   * The pattern forces at least two fraction digits and allows up to eight, so 3 is shown as
   * "3.00" and 1.5 as "1.50".
   */
  public static final DecimalFormat formatter = new jutils.DoubleFormat("#0.00######");
  // Double.MAX_VALUE marks an unset value
  private double m_val = Double.MAX_VALUE;

  @Override
  public double getValue() { return this.m_val; }

  @Override
  public void setValue(double val) {
    this.m_val = val;
  }

  protected DoubleAttribute(int fieldNum, String fieldName, SelectorKind selectorKind, int fixTag, String category, Tag tag) {
    super(fieldNum, fieldName, selectorKind, fixTag, category, tag);
  }

  protected DoubleAttribute(int fieldNum, syvivio.SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String category, Tag tag) {
    super(fieldNum, sessionKind, selectorKind, fixTag, category, tag);
  }

  @Override
  public final boolean isUnset()
  {
    return isUnsetValue(this.m_val);
  }

  protected final boolean isUnsetValue(double valueToTest) {
    return valueToTest == Double.MAX_VALUE;
  }

  @Override
  public boolean sameValueAs(Attribute<Double> a) {
    // Only another DoubleAttribute can match; two unset attributes are equal because both hold
    // Double.MAX_VALUE.
    return ((a instanceof DoubleAttribute)) && (this.m_val == ((DoubleAttribute)a).m_val);
  }

  @Override
  public String toString()
  {
    return Util.className(this) + "=" + this.m_val;
  }

  @Override
  public void appendTo(Order order, StringBuffer buf) {
    if (this.position != -1)
      jfix.JournalHeader.appendDoubleField(buf, this.position, this.m_val);
  }

  @Override
  public void readFrom(FixFieldReader f, Attributes attribs, String valueSt)
    throws AttributeLoadException
  {
    if (this.position == -1) return;

    double valAsDouble = FixFieldReader.parseDouble(valueSt);

    // A parsed value equal to Double.MAX_VALUE counts as absent, so no attribute is added.
    if (isUnsetValue(valAsDouble)) {
      return;
    }
    try
    {
      // The concrete subclass needs an accessible no-arg constructor; failures become
      // AttributeLoadException.
      DoubleAttribute newInstance = (DoubleAttribute)getClass().newInstance();
      newInstance.setValue(valAsDouble);
      attribs.add(newInstance);
    }
    catch (Exception ex) {
      throw new AttributeLoadException(ex);
    }
  }

  @Override
  public void copyFrom(Attribute<Double> s, MarketRules r, Order o) {
    this.m_val = ((DoubleAttribute)s).m_val;
  }

  @Override
  public String formatValue(MarketRules marketRules, Order order) {
    if (isUnset()) {
      return null;
    }

    // Market-specific price formatting needs the rules and an order whose instrument is set; if
    // any of these is null, the fixed pattern is used.
    if (marketRules != null && order != null && order.getInstrument() != null) {
      return marketRules.formatPrice(this.m_val, order.getInstrument());
    }

    return formatter.format(this.m_val);
  }

  protected final String formatValueWith(MarketRules marketRules)
  {
    double bestValue = getValue();
    if (bestValue == Double.MAX_VALUE) {
      return null;
    }

    // The custom format path returns before the multiplier is applied, so custom-formatted values
    // are never scaled.
    if (marketRules.usesCustomFormat(bestValue)) {
      return marketRules.formatCustom(bestValue);
    }

    // A multiplier of 0 means no scaling; with value 1.5 and multiplier 100, the value 150.0 is
    // formatted as "150.00".
    int minimumTick = marketRules.getMultiplier();

    if (minimumTick != 0) {
      bestValue *= minimumTick;
    }
    return formatter.format(bestValue);
  }

  /**
   * Works like formatValueWith but takes an explicit value and passes the order to
   * formatCustomFor; marketRules is dereferenced without a null check, so it must be non-null.
   */
  public static final String formatDouble(MarketRules marketRules, double val, Order order)
  {
    if (val == Double.MAX_VALUE) {
      return null;
    }

    if (marketRules.usesCustomFormat(val)) {
      return marketRules.formatCustomFor(val, order);
    }

    int minimumTick = marketRules.getMultiplier();

    if (minimumTick != 0) {
      val *= minimumTick;
    }
    return formatter.format(val);
  }

  protected double parseValue(String st, Order order)
    throws ValidationException
  {
    // Text is trimmed first, so blank text gives the unset sentinel and " 2.5 " gives 2.5;
    // unparseable text such as "abc" raises a ValidationException.
    double valAsDouble = Double.MAX_VALUE;
    st = st.trim();
    if (StringUtils.isNotEmpty(st))
      try {
        valAsDouble = Double.parseDouble(st);
      }
      catch (Exception ex)
      {
        throw new ValidationException(ex.toString());
      }
    return valAsDouble;
  }

  protected abstract void applyValue(double paramDouble, Order paramOrder, syvivio.OrderType paramOrderType)
    throws ValidationException;

  @Override
  public final void setFromText(String text, Order order, syvivio.OrderType orderType)
    throws ValidationException
  {
    double asDouble = parseValue(text, order);
    // Subclasses decide in applyValue what the parsed value does, including the sentinel that
    // blank text produces.
    applyValue(asDouble, order, orderType);
  }

  @Override
  public boolean updateFromText(String text, MarketRules marketRules, Order order)
    throws ValidationException
  {
    double oldVal = this.m_val;

    // Unlike setFromText, this stores the parsed value directly, skipping applyValue, and reports
    // whether it differs from the previous value.
    this.m_val = parseValue(text, order);

    return this.m_val != oldVal;
  }

  @Override
  public String toDisplayString(Order order) {
    return this.m_val + "";
  }

  @Override
  public void writeTo(FieldValue fieldValue, tordenex.ActionContext ctx, BasketHandler out) throws BasketException
  {
    // The value comes from fieldValue, not from m_val; Double.MAX_VALUE is treated as absent and
    // nothing is written for it.
    double doubleValue = fieldValue.getDouble();

    if (doubleValue != Double.MAX_VALUE)
      out.getValues().putDouble(getClass(), doubleValue);
  }
}
