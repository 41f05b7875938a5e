package trader.common;

import belvalio.WindowGroup;

import trader.tab.ActivatableContainer;

/**
 * Keeps a window in its window group: the window follows the group the user moves it to, unless
 * the handler is fixed, in which case it stays in the group it was opened in.
 */
public class WindowGroupHandler
{
	private final ActivatableContainer window;
	private final boolean fixed;
	private WindowGroup group;

	public WindowGroupHandler( ActivatableContainer window, WindowGroup group, boolean fixed )
	{
		this.window = window;
		this.group = group != null ? group : WindowGroup.GROUP_NONE;
		this.fixed = fixed;
	}

	public ActivatableContainer getWindow()
	{
		return window;
	}

	public WindowGroup getGroup()
	{
		return group;
	}

	public boolean isFixed()
	{
		return fixed;
	}

	/** Moves the window to the group; a fixed handler keeps the window where it is. */
	public void setGroup( WindowGroup newGroup )
	{
		if ( fixed || newGroup == null || newGroup.equals( group ) )
		{
			return;
		}
		group = newGroup;
		window.setWindowGroup( newGroup );
	}
}
