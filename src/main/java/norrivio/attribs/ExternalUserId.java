package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The id the user has in an external system the order came from.
 */
public class ExternalUserId extends StringAttribute
{
	public static final ExternalUserId INSTANCE = new ExternalUserId();

	public ExternalUserId()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("External_User_Id"));
	}
}
