package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The largest size a combo order is sent in at a time.
 */
public class MaxSegmentSize extends IntegerAttribute
{
    public static final MaxSegmentSize INSTANCE = new MaxSegmentSize();

    public MaxSegmentSize()
    {
        super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Max_Segment_Size"));
    }
}
