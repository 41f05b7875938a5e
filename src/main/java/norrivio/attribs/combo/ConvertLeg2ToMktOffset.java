package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.attribs.PriceAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The stop offset at which the second leg of a combo order is converted to a market order; kept
 * on the order attributes under KEY.
 */
public class ConvertLeg2ToMktOffset extends PriceAttribute
{
    /** The key the offset is kept under in the order attributes. */
    public static final String KEY = "convertLeg2Offset";

    public static final ConvertLeg2ToMktOffset INSTANCE = new ConvertLeg2ToMktOffset();

    public ConvertLeg2ToMktOffset()
    {
        super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Convert_Leg2_To_Mkt_Offset"));
    }
}
