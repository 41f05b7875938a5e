package trader.common;

import java.awt.Component;

import javax.swing.JComponent;

import twslaunch.trader.common.traverse.ComponentVisitor;

/**
 * Acts as a component visitor that sets every visited Swing component's opacity to the given
 * value.
 */
final class OpaqueSetter implements ComponentVisitor
{
	final boolean opaque;
	
	OpaqueSetter( boolean opaque )
	{
		this.opaque = opaque;
	}

    @Override
	public void applyOpaque( Component com )
	{
		// Plain AWT components have no opacity setting and are skipped.
		if ( com instanceof JComponent ) {
			((JComponent) com).setOpaque( opaque );			
		}
	}/* end method() */

    @Override
	public void exit( Component container )
	{
		
	}
}/* end class() */
