/*
 * Gives a component focus once, as soon as its window is visible, and then stops listening.
 */
package trader.common;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.SwingUtilities;

final class FocusOnShowListener implements HierarchyListener
{
	final Component component;
	
	FocusOnShowListener( Component component )
	{
		this.component = component;
	}

    @Override
	public void hierarchyChanged( HierarchyEvent event )
	{
		Window frame = SwingUtilities.getWindowAncestor(
				component );
		
		// Before the component is in a window, or while that window is hidden, the event is
		// ignored and the listener stays registered.
		if ( frame != null )
		{
			if ( frame.isVisible() )
			{
				component.requestFocus();
				// Removing the listener makes the focus request happen only once.
				component.removeHierarchyListener( this );
			}
		}	
	}
}
