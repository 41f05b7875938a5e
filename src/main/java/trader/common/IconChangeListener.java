/*
 * Repaints the owner's window when a changed property's name is the "icon" literal.
 */
package trader.common;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/* package */ class IconChangeListener
	implements PropertyChangeListener
{
    final StructureEventHandler owner;
	
	IconChangeListener( StructureEventHandler owner )
	{
		this.owner = owner;
	}

    @Override
	public void propertyChange( PropertyChangeEvent event )
	{
		String name = event.getPropertyName();
		
		if ( name == "icon" )
		{
			Window window = owner.getWindow();

			// The owner may have no window yet; then the change is ignored.
			if ( window != null )
			{
				window.repaint();
			}
		}		
	}
}
