package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The seconds after which the second leg of a combo order is converted to a market order, first step.
 */
public class ConvertLeg2ToMktTime1 extends IntegerAttribute
{
    public static final ConvertLeg2ToMktTime1 INSTANCE = new ConvertLeg2ToMktTime1();

    public ConvertLeg2ToMktTime1()
    {
        super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Convert_second_leg_to_market_time_1"));
    }
}
