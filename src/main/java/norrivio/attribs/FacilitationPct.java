/*
 * Validates and exchanges a facilitation percentage for cross orders. applyValue checks the range
 * 0 to 100 and treats Integer.MAX_VALUE as blank. isApplicable gates the attribute on cross rules,
 * the contract and the cross type. appendTo writes the FIX field only when the order needs a
 * cross, and loadFromFix fills this attribute and then its OMS counterpart from the same FIX
 * value.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.AttributeLoadException;
import norrivio.Attributes;
import norrivio.IntegerAttribute;
import norrivio.attribs.blotter.OmsFacilitationPct;

import jclient.Contract;
import jclient.Order;

import jfix.FixCrossType;
import jfix.FixFieldReader;

import ji18n.Language;

import syvivio.AttributeIds;
import syvivio.IbTypes;
import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * Facilitation percentage attribute.
 */
public class FacilitationPct extends IntegerAttribute
{
  public static final FacilitationPct INSTANCE = new FacilitationPct();

  /**
   * 40 lies inside the 0 to 100 range that applyValue accepts.
   */
  public static final int DEFAULT_PCT = 40;

  public FacilitationPct()
  {
    super(6286, AttributeIds.DEFAULT, SelectorCategory.FACILITATION, 3825, true, "", Tags.FACILITATION_PCT);
  }

  @Override
  public boolean isOptional()
  {
    return true;
  }

  @Override
  public void applyValue(int val, Order order, OrderType ot) throws ValidationException
  {
    // Ignore blank values for the field.
    if (val == Integer.MAX_VALUE)
      return;
    // Both ends are inclusive, so 0 and 100 pass, while -1 or 101 raise a ValidationException
    // whose localized message includes the value.
    if (val < 0 || val > 100) {
      String estr = StringUtils.format(Language.get("Facilitation_pct_invalid"), new String[] { val + "" });
      throw new ValidationException(estr);
    }
  }

  @Override
  public boolean isApplicable(Order order, Attributes state, IbTypes ibt)
  {
    // Without any cross rule the result is false at once, and no contract or state is read.
    if (isCrossApplicable()) {
      Contract co = order.contract();
      if (!CrossType.isFacilitatingFor(co, ibt)) {
        return false;
      }
      // Only a FACILITATION cross type goes on to the cross flag check; any other cross type ends
      // at false.
      if (state.crossType() == FixCrossType.FACILITATION) {
        return CrossType.hasCrossFlag(order, state);
      }
    }
    return false;
  }

  @Override
  public boolean isCrossApplicable()
  {
    return CrossType.hasAnyCrossRule();
  }

  /**
   * Writes the FIX field only when a cross is needed.
   */
  @Override
  public void appendTo(Order c9, StringBuffer sb)
  {
    if (!CrossType.needsCross(c9))
      return;
    super.appendTo(c9, sb);
  }

  @Override
  public void loadFromFix(FixFieldReader fr, Attributes at, String value) throws AttributeLoadException
  {
    super.loadFromFix(fr, at, value);

    // Also load the OMS counterpart of this attribute
    OmsFacilitationPct.INSTANCE.loadFromFix(fr, at, value);
  }
}
