package trader.common.factory;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

/**
 * Factory of a tool component: it makes the component on first use, shows it for a selection and
 * refreshes it when the tool's data changes.
 */
public abstract class ComponentFactory extends FactoryBase
{
	protected ComponentFactory( ClientContext client, String name )
	{
		super( client, name );
	}

	/** Brings the content up to date. */
	public abstract void refresh();

	/** Shows the content for the selection the user made. */
	public abstract void show( SelectionContext context );

	/** What the factory made; null while it has made nothing. */
	public abstract FactoryContent getContent();

	/** Where the content is shown. */
	public abstract FactoryType getFactoryType();

	/** The hotkey or menu item shows the content. */
	@Override
	public void onHotkeySelect( SelectionContext selection )
	{
		show( selection );
	}
}
