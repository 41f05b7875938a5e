/*
 * Integer attribute holding a good-till-time delay in milliseconds. It is supported and editable
 * only on orders still in the INITIAL FIX state whose type code is '6'. Static helpers convert
 * between milliseconds and whole minutes for display, parsing and option lists. They treat zero,
 * negative values and Integer.MAX_VALUE as no delay.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.IntegerAttribute;

import norrivio.attribs.holder.AttributeValues;

import java.util.Vector;

import jclient.Order;

import jfix.FixOrderState;

import syvivio.IbTypes;

import jutils.StringUtils;

public class ExpirationDelay extends IntegerAttribute {

  public static final ExpirationDelay DEFAULT = new ExpirationDelay();

  private static final int millisPerMinute = 60 * 1000;

  // do the adjustment for 5 minutes
  private static final int margin = 5;

  public ExpirationDelay() {
    super(-1, "GTT", SelectorCategory.TIME_LIMIT, -1, false, "", trader.common.tag.Tags.EXPIRATION_DELAY);
  }

  @Override
  public boolean isSupported(Order o, Attributes attributes, IbTypes type) {
    return super.isSupported(o, attributes, type) &&
           (o.getOrderState() == FixOrderState.INITIAL) &&
        (AttributeValues.typeCode(o, attributes) == '6');
  }

  @Override
  public boolean isModifiable(Order o, Attributes attributes, IbTypes type) {
    return super.isModifiable(o, attributes, type)&&
        (o.getOrderState() == FixOrderState.INITIAL) &&
        (AttributeValues.typeCode(o, attributes) == '6');
  }

  /**
   * Milliseconds are truncated to whole minutes, and anything under two minutes reads "1 min"; for
   * example, 150000 ms gives "2 mins".
   */
  public static String formatMinutes(int millis) {
    if (millis <= 0) {
      return "";
    }
    else if(millis == Integer.MAX_VALUE) {
      return "";
    }
    int min = millis / millisPerMinute;
    if (min < 2) {
      return "1 min";
    }
    else {
      return min + " mins";
    }
  }

  /**
   * Same rounding as formatMinutes, but numeric. No delay maps to Integer.MAX_VALUE here, whereas
   * boxedMinutes maps it to 0.
   */
  public static int toMinutes(int millis) {
    if (millis <= 0) {
      return Integer.MAX_VALUE;
    }
    else if(millis == Integer.MAX_VALUE) {
      return Integer.MAX_VALUE;
    }
    int min = millis / millisPerMinute;
    if (min < 2) {
      return 1;
    }
    else {
      return min;
    }
  }

  /**
   * Only the number before the first space is used, so "5 mins" gives 300000. Blank input gives 0,
   * non-numeric text throws NumberFormatException, and a null argument throws on trim.
   */
  public static int parseMillis(String s) {
    if (StringUtils.isEmpty(s.trim())) {
      return 0;
    }
    int pos = s.indexOf(" ");
    if (pos > 0) {
      s = s.substring(0, pos);
    }
    return Integer.parseInt(s) * millisPerMinute;
  }

  public static Object boxedMinutes(int millis) {
    if (millis <= 0) {
      return new Integer(0);
    }
    else if(millis == Integer.MAX_VALUE) {
      return new Integer(0);
    }
    int min = millis / millisPerMinute;
    return new Integer(min);
  }

  /**
   * Lists eleven minute values from high to low around the current value. For example, 20 minutes
   * gives a low of 15 and a high of 25, so the list runs 25 down to 15. Values under one minute
   * give 11 down to 1.
   */
  public static Vector<Integer> minuteOptions(int millis) {
    int currVal = millis / millisPerMinute;
    if (currVal == 0){
      currVal = 1;
    }

    Vector<Integer> options = new Vector<Integer>();
    int min = Math.max(1, currVal - margin);
    int max = min + 10;
    for (int i = max; i >= min; i--) {
      if (i > 0) {
        options.add(i);
      }
    }
    return options;
  }

}
