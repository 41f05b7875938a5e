package trader.common;

import java.awt.Component;

/**
 * Shows the target exactly while any of the listed components is visible.
 */
final class VisibilityUpdater implements RowListener
{
	final Component[] components;
	final Component target;
	
	VisibilityUpdater( Component[] components, Component target )
	{
		this.components = components;
		this.target = target;
	}

    @Override
	public void onChange()
	{
		// An empty component array leaves this false, so the target is hidden.
		boolean visibility = false;
		
		for ( Component com : components )
		{
			if ( com.isVisible() )
			{
				visibility = true;
			}
		}
		
		target.setVisible( visibility );
		// The refresh follows the visibility change so the layout reflects it.
		ComponentUtils.refresh( target );
	}
}/* end of VisibilityUpdater */
