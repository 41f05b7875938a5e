/*
 * While the guard's blocking manager is current, rejects any focusOwner change whose new value is
 * null, so focus cannot be cleared; all other changes pass.
 */
package jutils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

class FocusVetoListener implements VetoableChangeListener
{
	final FocusGuard owner;
	FocusVetoListener(FocusGuard owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
	{
		if(FocusGuard.isGuardActive(owner))
		{
			Object newFocusOwner = evt.getNewValue();
			if(newFocusOwner == null)
			{ throw new PropertyVetoException("Don't reset", evt);
			}
		}
	}
}
