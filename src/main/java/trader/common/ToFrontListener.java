/*
 * Brings the window to the front when the action fires.
 */
package trader.common;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.WindowUtils;
import twslaunch.jclient.IToFrontAsGroupWindow;

/* package */ class ToFrontListener
	implements ActionListener
{
    final Window window;
    final WindowHost owner;
	
	ToFrontListener( WindowHost frame, Window window )
	{
		this.owner = frame;
        this.window = window;
	}

    @Override
	public void actionPerformed( ActionEvent event )
	{
		Component cell = window;
		
		// For a window that groups under an internal frame, that frame is raised instead, if it
		// exists.
		if ( window instanceof IToFrontAsGroupWindow )
		{
			IToFrontAsGroupWindow group = (IToFrontAsGroupWindow)window;

			// A null internal frame keeps the window itself as the one brought to front.
			if ( group.internalFrame() != null )
				cell = (Component)group.internalFrame();
		}
		
		WindowUtils.bringToFront( cell );
	}
}
