/*
 * Repaints the scroll pane's window on each hierarchy change while that window is showing.
 */
package trader.common;

import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

final class RepaintOnShowListener implements HierarchyListener
{
	final JScrollPane scrollPane;
	
	RepaintOnShowListener( JScrollPane scrollPane )
	{
		this.scrollPane = scrollPane;
	}

    @Override
	public void hierarchyChanged( HierarchyEvent event )
	{
		Window frame = SwingUtilities.getWindowAncestor(
				scrollPane );
		
		if ( frame != null )
		{
			// The listener is never removed, so this repaint recurs on every later hierarchy
			// change.
			if ( frame.isShowing() )
			{
				frame.repaint();
			}
		}	
	}
}
