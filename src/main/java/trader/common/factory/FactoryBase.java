package trader.common.factory;

import java.awt.Window;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

/**
 * Entry point of a tool window: it opens (or brings up) the window when its hotkey or menu item
 * is chosen, and knows the window while it is open.
 */
public abstract class FactoryBase implements Component2
{
	private final ClientContext client;
	private final String name;

	protected FactoryBase( ClientContext client, String name )
	{
		this.client = client;
		this.name = name;
	}

	public ClientContext getClient()
	{
		return client;
	}

	/** The tool's name, as shown in menus. */
	public String getName()
	{
		return name;
	}

	/** The open window, or null. */
	public abstract FactoryWindow getWindow();

	/** Opens the window, or brings it up, for the selection the user made. */
	public abstract void onHotkeySelect( SelectionContext selection );

	/** Whether the window is open and showing. */
	public boolean isShowing()
	{
		FactoryWindow w = getWindow();
		return w instanceof Window && ( ( Window ) w ).isShowing();
	}

	/** Closes the window if it is open. */
	public void closeWindow()
	{
		FactoryWindow w = getWindow();
		if ( w != null )
		{
			w.disposeFactoryWindow();
		}
	}
}
