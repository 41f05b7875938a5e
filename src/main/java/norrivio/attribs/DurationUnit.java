/*
 * Companion attribute to Duration that holds the TimeUnit of a duration, offering seconds, minutes
 * and hours, with minutes as the default. Its support check simply defers to Duration.INSTANCE, so
 * both attributes apply to the same orders. The unit can be read from FIX text, from the duration
 * and unit stored on an order, from order details, or from a clearing result. These readers rely
 * on parseUnit and resolveUnit from DurationUnitBase.
 */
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
 * Time attribute
 */
public class DurationUnit extends DurationUnitBase {

  public static final DurationUnit INSTANCE = new DurationUnit();

  public static final TimeUnit defaultUnit = TimeUnit.MINUTES;
  
  private static final TimeUnit[] units = new TimeUnit[] {TimeUnit.SECONDS, TimeUnit.MINUTES, TimeUnit.HOURS};

  public DurationUnit() {
    super(99995, "DUR", SelectorCategory.COMMON, -1, "", trader.common.tag.Tags.EMPTY);
  }

  @Override
  public TimeUnit getDefaultUnit() {
    return defaultUnit;
  }

  @Override
  public TimeUnit[] getUnits() {
    return units;
  }

  @Override
  public boolean isSupported(Order o, Attributes attributes, IbTypes type) {
    return Duration.INSTANCE.isSupported(o, attributes, type);
  }

  @Override
  public void copyFrom(Attribute<TimeUnit> attribute, MarketRules marketRules, Order order) {
    // The cast expects the source to be a DurationUnit; any other Attribute type throws
    // ClassCastException.
    setTimeUnit(((DurationUnit) attribute).getTimeUnit());
  }

  @Override
  public void readFix(FixFieldReader reader, Attributes attributes, String s) throws AttributeException {
    TimeUnit initialDurationTimeUnit = parseUnit(s);
    // Text that parseUnit cannot map to a unit leaves attributes unchanged rather than raising an
    // error.
    if(initialDurationTimeUnit==null) {
      return;
    } else {
      try {
        // A fresh instance of the runtime class is created, so a subclass adds its own type. Any
        // reflection failure is wrapped in AttributeException.
        DurationUnit i = (DurationUnit) getClass().newInstance();
        i.setTimeUnit(initialDurationTimeUnit);
        attributes.add(i);
      } catch (Exception e) {
        throw new AttributeException(e);
      }
    }
  }

  @Override
  public boolean isSameValue(Attribute<TimeUnit> attribute) {
    // Only DurationUnit instances, including subclasses, can match, and they are compared by their
    // stored unit.
    return attribute instanceof DurationUnit && m_value.equals(((DurationUnit)attribute).m_value);
  }

  @Override
  public TimeUnit unitFromOrder(Order order) {
    // resolveUnit receives both the duration value and the unit value stored in the order's
    // attributes.
    return resolveUnit(order.getAttributes().durationValue(), order.getAttributes().durationUnitValue());
  }

  @Override
  public TimeUnit unitFromDetails(OrderAttributeManager orderAttributeManager) {
    return resolveUnit(orderAttributeManager.getDuration(), orderAttributeManager.getDurationUnit());
  }

  @Override
  public TimeUnit unitFromResult(ClearingResult result){
    return parseUnit(result.getDurationUnit());
  }
}
