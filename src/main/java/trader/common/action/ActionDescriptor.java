package trader.common.action;

import trader.common.tag.Tag;

/** Names an action class and the tag of its menu text, for menus, hotkeys and telemetry. */
public class ActionDescriptor
{
	private final Class<?> actionClass;
	private final Tag tag;

	public ActionDescriptor( Class<?> actionClass, Tag tag )
	{
		this.actionClass = actionClass;
		this.tag = tag;
	}

	public Class<?> getActionClass()
	{
		return actionClass;
	}

	public Tag getTag()
	{
		return tag;
	}

	/** The text of the tag, or the class name where there is no tag. */
	public String getName()
	{
		return tag != null ? tag.getText() : actionClass.getSimpleName();
	}

	/** Stable id of the action: its class name. */
	public String getId()
	{
		return actionClass.getName();
	}

	@Override
	public boolean equals( Object o )
	{
		return o instanceof ActionDescriptor && ( (ActionDescriptor) o ).actionClass == actionClass;
	}

	@Override
	public int hashCode()
	{
		return actionClass.hashCode();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
