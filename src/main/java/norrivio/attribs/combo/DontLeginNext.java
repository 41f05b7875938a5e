package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * Keeps a combo order from legging in on the next leg before the current one has filled.
 */
public class DontLeginNext extends BooleanAttribute
{
    public static final DontLeginNext INSTANCE = new DontLeginNext();

    public DontLeginNext()
    {
        super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Dont_Legin_Next"));
    }
}
