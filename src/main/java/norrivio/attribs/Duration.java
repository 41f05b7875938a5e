/*
 * Defines an integer order attribute holding a duration in seconds, limited to the range from
 * ONE_SECOND up to ONE_DAY. Support requires the order's type code to be 54, and excludes
 * synthetic and attached orders and order types that do not list "DUR". Editing also needs the
 * order to report its duration as editable. validate, verify and write each check the same range
 * and type code, and write then stores the value on the basket handler's attributes together with
 * a unit chosen by DurationUnit.
 */
package norrivio.attribs;

import feature.algotrader.TimeUnit;
import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.IntegerAttribute;

import norrivio.attribs.holder.AttributeValues;

import java.awt.Component;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.Order;

import jcolumn.composite.duration.DurationValue;

import syvivio.IbTypes;
import syvivio.OrderType;

import jutils.FieldValue;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * Time attribute
 */
public class Duration extends IntegerAttribute {

  /**
   * Shared instance; DurationUnit's support check defers to it.
   */
  public static final Duration INSTANCE = new Duration();

  /**
   * Bounds come from TimeUnit converted to seconds, and isInRange, verify and write all compare
   * against them.
   */
  public static final int ONE_SECOND = (int) TimeUnit.SECONDS.durationInSeconds();
  public static final int ONE_DAY = (int) TimeUnit.DAYS.durationInSeconds();

  public Duration() {
    super(8402, "DUR", SelectorCategory.COMMON, 6374, false, "", trader.common.tag.Tags.DURATION);
  }

  @Override
  public boolean isSupported(Order o, Attributes attributes, IbTypes type) {
    return super.isSupported(o, attributes, type) && AttributeValues.typeCode(o, attributes) == 54 && !o.isSynthetic() && !o.isAttached() && (o.getIbTypes().supports("DUR"));
  }

  /**
   * Unlike isSupported, this reads the attributes and types from the order itself and does not
   * test the type code.
   */
  public boolean isApplicable(Order o) {
    return super.isSupported(o, o.getAttributes(), o.getIbTypes()) && !o.isSynthetic() && !o.isAttached() && (o.getIbTypes().supports("DUR"));
  }

  @Override
  public boolean isModifiable(Order o, Attributes attributes, IbTypes type) {
    return super.isModifiable(o, attributes, type) && o.isDurationEditable();
  }

  @Override
  public void validate(int value, Order order, OrderType v) throws ValidationException {
    // The range is checked before the type code, so an out-of-range value on an unsupported order
    // type reports the range message.
    if(!isInRange(value)) {
      throw new ValidationException(Tags.DURATION.text() + " " + Tags.VALUE_RANGE.format(new String[]{String.valueOf(ONE_SECOND), String.valueOf(ONE_DAY)}) + " " + Tags.RANGE_SUFFIX.text());
    }
    if(order.getTypeCode()!= 54){
      throw new ValidationException(Tags.UNSUPPORTED_ORDER_TYPE.text());
    }
  }

  public static boolean isInRange(int value) {
    return value >= ONE_SECOND && value <= ONE_DAY;
  }

  public static void verify(DurationValue v, char orderType) throws ValidationException {
    verify(v, orderType, null);
  }

    /**
     * The message's upper bound is ONE_DAY expressed in the value's own unit through
     * DurationUnit.convert. comp is handed to each exception, and the two-argument overload passes
     * null.
     */
    public static void verify(DurationValue v, char orderType, Component comp) throws ValidationException {
      if ((v.getValue() < Duration.ONE_SECOND || v.getValue() > Duration.ONE_DAY)) {
        throw new ValidationException(Tags.VALUE_RANGE.format(new String[]{String.valueOf(ONE_SECOND),
                String.valueOf(
                        DurationUnit.INSTANCE.convert(ONE_DAY, v.getUnit()))}), comp);
      }
      if (orderType != 54) {
        throw new ValidationException(Tags.UNSUPPORTED_ORDER_TYPE.text(), comp);
      }
    }

  @Override
  public void write(FieldValue fv, ActionContext ctx, BasketHandler h) throws BasketException {
    int val = fv.intValue();
    // All three checks throw the same BasketException built from the label and the raw value.
    if (!StringUtils.isValid(val)) {
      throw new BasketException(getLabel(), String.valueOf(val));
    }
    if (val < Duration.ONE_SECOND || val > Duration.ONE_DAY) {
      throw new  BasketException(getLabel(), String.valueOf(val));
    }
    if (h.getTypeCode() != 54) {
      throw new BasketException(getLabel(), String.valueOf(val));
    }
  h.getAttributes().setDuration(val);
  // The unit is derived by DurationUnit.unitFor from the stored value.
  h.getAttributes().setDurationUnit(DurationUnit.INSTANCE.unitFor(val));
  }
}
