/*
 * Keeps the target's flags in step with a property's value: disabled while the new value is null,
 * enabled otherwise.
 */
package trader.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class NullValueListener implements PropertyChangeListener
{
	final ControlFlags2 target;
	
	NullValueListener( ControlFlags2 target )
	{
		this.target = target;
	}

    @Override
	public void propertyChange( PropertyChangeEvent event )
	{
		if ( event.getNewValue() == null )
			target.disable();
		else
			target.enable();
	}
}/* end class() */
