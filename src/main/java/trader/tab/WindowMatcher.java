package trader.tab;

import java.util.Collection;

import feature.desktop.DockableWindow;

/**
 * Picks the window a selection belongs to among the desktop's windows, and brings it up when
 * the selection is focused.
 */
public abstract class WindowMatcher
{
	/** True when the window is the one the selection belongs to. */
	public abstract boolean matches( DockableWindow window );

	/** Brings the window to front when it gains the focus. */
	public void onFocus( DockableWindow window, boolean focus )
	{
		if ( focus && window != null )
		{
			window.toFront();
		}
	}

	/** The first of the windows that matches; null when none does. */
	public DockableWindow find( Collection<? extends DockableWindow> windows )
	{
		for ( DockableWindow window : windows )
		{
			if ( matches( window ) )
			{
				return window;
			}
		}
		return null;
	}
}
