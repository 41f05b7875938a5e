package trader.common.action;

import javax.swing.Icon;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * Describes an action that windows offer in their menus and toolbars: its class, the tag of its
 * text and, where it has one, the key of its icon.
 */
public class IconActionDescriptor extends ActionDescriptor
{
	private final ContextKey iconKey;

	public IconActionDescriptor( Class<?> actionClass, Tag tag )
	{
		this( actionClass, tag, null );
	}

	public IconActionDescriptor( Class<?> actionClass, Tag tag, ContextKey iconKey )
	{
		super( actionClass, tag );
		this.iconKey = iconKey;
	}

	/** The key of the action's icon; null where it has none. */
	public ContextKey getIconKey()
	{
		return iconKey;
	}

	/** The icon of the action; null where it has none. */
	public Icon getIcon()
	{
		return iconKey == null ? null : iconKey.getIcon();
	}
}
