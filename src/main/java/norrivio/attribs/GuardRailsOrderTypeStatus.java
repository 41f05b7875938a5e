/*
 * Integer status used by guard rails, limited to the seven codes STATUS_1 to STATUS_7.
 * isApplicable requires the base check plus a set, listed status, and allowsMultiple returns
 * false. The static isActive reads the status from an order's attributes, but only when the client
 * settings enable guard rails.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.IntegerAttribute;

import java.util.Set;

import jclient.Order;

import syvivio.AttributeIds;
import syvivio.IbTypes;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Order type status attribute used by guard rails.
 */
public class GuardRailsOrderTypeStatus extends IntegerAttribute
{
  public final static GuardRailsOrderTypeStatus INSTANCE = new GuardRailsOrderTypeStatus();

  public final static int STATUS_1 = 1;
  public final static int STATUS_2 = 2;
  public final static int STATUS_3 = 3;
  public final static int STATUS_4 = 4;
  public final static int STATUS_5 = 5;
  public final static int STATUS_6 = 6;
  public final static int STATUS_7 = 7;
  /**
   * Equal to Integer.MAX_VALUE, the value isActive treats as unset.
   */
  public final static int MAX_STATUS = Integer.MAX_VALUE;

  private final static Set<Integer> VALID_STATUSES = StringUtils.setOf(new Integer[] { STATUS_1, STATUS_2,
      STATUS_3, STATUS_4, STATUS_5, STATUS_6, STATUS_7 });

  public GuardRailsOrderTypeStatus()
  {
    super(-1, AttributeIds.DEFAULT, SelectorCategory.GENERAL, -1, false, "", Tags.NONE);
  }

  @Override
  public boolean allowsMultiple()
  {
    return false;
  }

  @Override
  public boolean isApplicable(Order order, Attributes mt, IbTypes ot)
  {
    if (!super.isApplicable(order, mt, ot))
      return false;
    boolean val = isValidStatus(intValue());
    return val;
  }

  private final static boolean isValidStatus(int status)
  {
    // A value rejected by StringUtils.isSet fails before the set lookup; otherwise 4 passes, while
    // 0 and 8 fail because they are not listed.
    boolean val = StringUtils.isSet(status);
    if (!val) {
      return false;
    }
    val = VALID_STATUSES.contains(status);
    return val;
  }

  /**
   * Active when guard rails are enabled and the order's status is 4 or unset.
   */
  public static boolean isActive(Order order)
  {
    if (client().settings().guardRailsEnabled()) {
      int i = order.attributes().intValueOf(GuardRailsOrderTypeStatus.class);
      // With guard rails on, status 4 or the unset value gives true and any other status false;
      // with guard rails off the result is always false.
      return i == STATUS_4 || i == Integer.MAX_VALUE;
    }
    return false;
  }

}
