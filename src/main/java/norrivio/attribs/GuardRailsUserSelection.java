/*
 * Carries the user's guard-rails order type choice as one of six options and writes it to FIX in
 * compressed form. isApplicable requires the base check plus a valid option. appendTo maps the
 * option to 1 or 2 through encodedValue, appends it under the attribute's FIX tag and logs the tag
 * and value at info level.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.IntegerAttribute;

import java.util.Set;

import jclient.Order;

import jfix.JournalHeader;

import syvivio.AttributeIds;
import syvivio.IbTypes;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * Hidden attribute carrying the user's order type selection for guard rails.
 */
public class GuardRailsUserSelection extends IntegerAttribute
{
  public final static GuardRailsUserSelection INSTANCE = new GuardRailsUserSelection();
  /**
   * The logger is looked up by a fixed name rather than by this class.
   */
  private static final Logger LOG = LogManager.getLogger("trader.order.confirm.cF");

  // Accepted option values.
  public final static int OPTION_1 = 1;
  public final static int OPTION_2 = 2;
  public final static int OPTION_3 = 3;
  public final static int OPTION_4 = 4;
  public final static int OPTION_5 = 5;
  public final static int OPTION_6 = 6;

  // Values sent in FIX.
  private final static int FIRST_OPTION = 1;
  private final static int SECOND_OPTION = 2;

  /**
   * Options outside this set fail isValidOption and so make isApplicable false.
   */
  private final static Set<Integer> VALID_OPTIONS = StringUtils.setOf(new Integer[] { OPTION_1, OPTION_2,
      OPTION_3, OPTION_4, OPTION_5, OPTION_6 });

  public GuardRailsUserSelection()
  {
    super(8145, AttributeIds.DEFAULT, SelectorCategory.GENERAL, -1, false, "", Tags.NONE);
  }

  @Override
  public boolean isApplicable(Order order, Attributes mt, IbTypes ot)
  {
    if (!super.isApplicable(order, mt, ot))
      return false;
    boolean val = isValidOption(intValue());
    return val;
  }

  public final static boolean isValidOption(int option)
  {
    boolean val = StringUtils.isSet(option);
    if (!val) {
      return false;
    }
    val = VALID_OPTIONS.contains(option);
    return val;
  }

  /**
   * Maps options 1, 3 and 5 to 1 and options 2, 4 and 6 to 2; any other value is sent unchanged.
   *
   * @return value as sent in FIX.
   */
  private int encodedValue()
  {
    int fixValue = intValue();
    // Odd options become 1 and even ones 2, so option 4 encodes as 2, while 7 or Integer.MAX_VALUE
    // pass through unchanged.
    if (fixValue == OPTION_1 || fixValue == OPTION_3 || fixValue == OPTION_5) {
      fixValue = FIRST_OPTION;
    }
    else if (fixValue == OPTION_2 || fixValue == OPTION_4 || fixValue == OPTION_6) {
      fixValue = SECOND_OPTION;
    }
    return fixValue;
  }

  @Override
  public void appendTo(Order order, StringBuffer sb)
  {
    // There is no validity check here: whatever encodedValue returns is appended and logged.
    int value = encodedValue();
    JournalHeader.appendIntField(sb, fixTag(), value);
    LOG.info(String.format("Encoding GuardRailsUserSelection: fixTag=%s value=%s", fixTag(), value));
  }

}
