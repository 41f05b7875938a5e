package norrivio.attribs;

import feature.algotrader.ClearingResult;
import feature.algotrader.TimeUnit;
import feature.details.common.OrderAttributeManager;
import feature.selector.SelectorKind;

import java.util.Locale;

import javax.swing.JComboBox;

import norrivio.Attribute;
import norrivio.AttributeException;
import norrivio.Attributes;

import jclient.Order;

import jfix.FixFieldReader;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * An attribute holding the unit a duration is entered and shown in. A duration itself is kept in
 * seconds; the unit only decides how it reads, e.g. 300 seconds shown as 5 minutes. Subclasses
 * name the units they offer and where an order, its details or an algo result keep the unit.
 */
public abstract class DurationUnitBase extends Attribute<TimeUnit> {

  /** The unit held; null while unset. */
  protected TimeUnit m_value;

  protected DurationUnitBase(int position, String name, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag) {
    super(position, name, selectorKind, fixTag, helpTopic, tag);
  }

  /** The unit offered first and used where none is known. */
  public abstract TimeUnit getDefaultUnit();

  /** The units offered, smallest first. */
  public abstract TimeUnit[] getUnits();

  /** Adds the unit read from a FIX field value to the attributes. */
  public abstract void readFix(FixFieldReader reader, Attributes attributes, String s) throws AttributeException;

  /** Whether the other attribute holds the same unit. */
  public abstract boolean isSameValue(Attribute<TimeUnit> attribute);

  /** The unit the order's duration is shown in. */
  public abstract TimeUnit unitFromOrder(Order order);

  /** The unit the duration of the order in the details is shown in. */
  public abstract TimeUnit unitFromDetails(OrderAttributeManager orderAttributeManager);

  /** The unit the duration of an algo result is shown in. */
  public abstract TimeUnit unitFromResult(ClearingResult result);

  public TimeUnit getTimeUnit() {
    return m_value;
  }

  public void setTimeUnit(TimeUnit unit) {
    m_value = unit;
  }

  @Override
  public boolean isUnset() {
    return m_value == null;
  }

  /**
   * The offered unit a text names: its name ("MINUTES"), its label ("Minutes") or its first
   * letter ("M"); null for an empty text or one naming no offered unit.
   */
  protected TimeUnit parseUnit(String s) {
    if (StringUtils.isEmpty(s)) {
      return null;
    }
    String text = s.trim().toUpperCase(Locale.ROOT);
    for (TimeUnit unit : getUnits()) {
      String name = unit.name();
      if (name.equals(text) || unit.toString().toUpperCase(Locale.ROOT).equals(text)
          || (text.length() == 1 && name.charAt(0) == text.charAt(0))) {
        return unit;
      }
    }
    return null;
  }

  /** The unit kept with a duration where there is one, else the unit the duration reads best in. */
  protected TimeUnit resolveUnit(int seconds, TimeUnit unit) {
    return unit != null ? unit : unitFor(seconds);
  }

  /**
   * The largest offered unit that divides the duration (in seconds) evenly, e.g. HOURS for 7200
   * and SECONDS for 90; the default unit for no duration or an unset one.
   */
  public TimeUnit unitFor(int seconds) {
    if (seconds <= 0 || !StringUtils.isValid(seconds)) {
      return getDefaultUnit();
    }
    TimeUnit[] units = getUnits();
    for (int i = units.length - 1; i >= 0; i--) {
      if (seconds % units[i].durationInSeconds() == 0) {
        return units[i];
      }
    }
    return units.length > 0 ? units[0] : getDefaultUnit();
  }

  /** The unit a stored unit code names, else the unit the duration reads best in. */
  public TimeUnit unitFor(String code, int seconds) {
    TimeUnit unit = parseUnit(code);
    return unit != null ? unit : unitFor(seconds);
  }

  /**
   * How many whole units the duration (in seconds) is, e.g. 5 for 300 in MINUTES; Integer.MAX_VALUE,
   * the unset value, for no duration.
   */
  public int toUnitCount(int seconds, TimeUnit unit) {
    if (seconds <= 0 || !StringUtils.isValid(seconds)) {
      return Integer.MAX_VALUE;
    }
    return convert(seconds, unit);
  }

  /** The duration in seconds as a count of the unit, rounded down; seconds for no unit. */
  public int convert(int seconds, TimeUnit unit) {
    return unit == null ? seconds : (int) (seconds / unit.durationInSeconds());
  }

  /** Offers the units in the combo and selects the default one. */
  public void populate(JComboBox<TimeUnit> combo) {
    combo.removeAllItems();
    for (TimeUnit unit : getUnits()) {
      combo.addItem(unit);
    }
    combo.setSelectedItem(getDefaultUnit());
  }
}
