/*
 * Renders account list cells, starting from the component the superclass builds. For an
 * AccountSpec2 whose contract is missing or restricted, that component is reconfigured through
 * AbstractGroupProfileDialog.NO_OP_LISTENER. Any other value is logged as unexpected and shown
 * unchanged.
 */
package feature.advisorsetup.groups;

import java.awt.Component;

import javax.swing.JList;

import feature.configure.AccountSpec2;

import jfix.ContractInfo2;

import veldaren.plaf.InitListener;

public class GroupAccountCellRenderer extends InitListener
{
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if ( value instanceof AccountSpec2 )
		{
			AccountSpec2 account = (AccountSpec2) value;
			ContractInfo2 contract = account.getContractInfo();
			
			// An account with no contract info returns here with the last flag set besides the
			// selection state. Returning first keeps the restriction check below from reading a
			// null contract.
			if ( contract == null )
	    	{
	    		return AbstractGroupProfileDialog.NO_OP_LISTENER.configure(component,
		   			                      false,
		   			                      false,
		   			                      false,
		   			                      false,
		   			                      isSelected,
		   			                      false,
		   			                      true);
	    	}
			contract = account.getContractInfo();
			// A restricted contract sets the fourth flag instead; unrestricted accounts fall
			// through to the plain component.
			if ( contract.isRestricted() )
			{
				return AbstractGroupProfileDialog.NO_OP_LISTENER.configure( component,
	   		                     false,
	   		                     false,
	   		                     false,
	   		                     true,
	   		                     isSelected,
	   		                     false,
	   		                     false);
			}
		}
		else AbstractGroupProfileDialog.getLogger().warn("Is expected %s type, but got %s", "AccountDisplayProxy", value);
    	return component;
	}

}
