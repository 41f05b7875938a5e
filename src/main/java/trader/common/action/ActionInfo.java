package trader.common.action;

import trader.common.tag.Tag;

/** Names an action class and its menu tag; the same description as {@link ActionDescriptor}. */
public class ActionInfo extends ActionDescriptor
{
	public ActionInfo( Class<?> actionClass, Tag tag )
	{
		super( actionClass, tag );
	}
}
