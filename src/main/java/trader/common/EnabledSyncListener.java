/*
 * Mirrors the target's enabled state onto every listed component on each property change, whatever
 * property it names.
 */
package trader.common;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class EnabledSyncListener implements PropertyChangeListener
{
	final Component[] components;
	final Component target;
	
	EnabledSyncListener( Component[] components, Component target )
	{
		this.components = components;
		this.target = target;
	}

    @Override
	public void propertyChange( PropertyChangeEvent event )
	{
		for ( Component component : components )
		{
			// The target is read again for each component, so all of them end up with its current
			// state.
			component.setEnabled( target.isEnabled() );
		}
	}
}
