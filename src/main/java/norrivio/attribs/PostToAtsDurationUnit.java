package norrivio.attribs;

import feature.algotrader.ClearingResult;
import feature.algotrader.TimeUnit;
import feature.details.common.OrderAttributeManager;
import feature.selector.SelectorCategory;

import norrivio.Attribute;
import norrivio.AttributeException;
import norrivio.Attributes;

import jclient.Order;

import jfix.FixFieldReader;

import syvivio.IbTypes;

import talnozo.MarketRules;

/**
 * The unit the post-to-ATS reroute time is entered and shown in. The time itself is kept in
 * seconds by PostToAts; the unit is kept with the order's attributes.
 */
public class PostToAtsDurationUnit extends DurationUnitBase {

  public static final PostToAtsDurationUnit INSTANCE = new PostToAtsDurationUnit();

  /** The instance under the name callers look the attribute up by. */
  public static final PostToAtsDurationUnit ATTRIBUTE = INSTANCE;

  /** The reroute time is at most two hours, so seconds, minutes and hours are offered. */
  private static final TimeUnit[] units = new TimeUnit[] {TimeUnit.SECONDS, TimeUnit.MINUTES, TimeUnit.HOURS};

  public PostToAtsDurationUnit() {
    super(99994, "POSTATSUNIT", SelectorCategory.POST_TO_ATS, -1, "", trader.common.tag.Tags.EMPTY);
  }

  @Override
  public TimeUnit getDefaultUnit() {
    return TimeUnit.MINUTES;
  }

  @Override
  public TimeUnit[] getUnits() {
    return units;
  }

  @Override
  public boolean isSupported(Order o, Attributes attributes, IbTypes type) {
    // Supported exactly when PostToAts is, so the time and its unit appear together.
    return PostToAts.INSTANCE.isSupported(o, attributes, type);
  }

  @Override
  public void copyFrom(Attribute<TimeUnit> attribute, MarketRules marketRules, Order order) {
    setTimeUnit(((DurationUnitBase) attribute).getTimeUnit());
  }

  @Override
  public void readFix(FixFieldReader reader, Attributes attributes, String s) throws AttributeException {
    TimeUnit unit = parseUnit(s);
    if (unit == null) {
      return;
    }
    PostToAtsDurationUnit held = new PostToAtsDurationUnit();
    held.setTimeUnit(unit);
    attributes.add(held);
  }

  @Override
  public boolean isSameValue(Attribute<TimeUnit> attribute) {
    return attribute instanceof PostToAtsDurationUnit
        && java.util.Objects.equals(m_value, ((PostToAtsDurationUnit) attribute).m_value);
  }

  @Override
  public TimeUnit unitFromOrder(Order order) {
    return unitFor(order.getAttributes().getPostToAtsUnit(), order.getAttributes().getPostToAtsDuration());
  }

  @Override
  public TimeUnit unitFromDetails(OrderAttributeManager orderAttributeManager) {
    return getDefaultUnit();
  }

  @Override
  public TimeUnit unitFromResult(ClearingResult result) {
    return parseUnit(result.getDurationUnit());
  }

  /** The unit the order's reroute time is shown in, as unitFromOrder. */
  public TimeUnit getUnit(Order order) {
    return unitFromOrder(order);
  }

  /** The unit kept with the time where there is one, else the unit the time (in seconds) reads best in. */
  public TimeUnit unitFor(TimeUnit unit, int seconds) {
    return resolveUnit(seconds, unit);
  }

  /** How many whole units the time in seconds is; Integer.MAX_VALUE, the unset value, for no time. */
  public int toQuantity(int seconds, TimeUnit unit) {
    return toUnitCount(seconds, unit);
  }
}
