/*
 * Acts as a component visitor that passes each Swing component carrying a non-null client property
 * under the given key to the callback; non-Swing components are skipped.
 */
package trader.common;

import java.awt.Component;

import javax.swing.JComponent;

import jutils.thread.ComponentCallback;
import twslaunch.trader.common.traverse.ComponentVisitor;

final class ClientPropertyVisitor implements ComponentVisitor
{
	final Object key;
	final ComponentCallback callback;
	
	ClientPropertyVisitor( Object key, ComponentCallback callback )
	{
		this.key = key;
        this.callback = callback;
	}

    @Override
	public void exit( Component com )
	{

	}

    @Override
	public void applyOpaque( Component com )
	{
		if ( com instanceof JComponent ) {
			Object property = ((JComponent)com).getClientProperty( key );
			
			if ( property != null ) {
				// The property's value is ignored; only its presence decides the match.
				callback.accept( com );
			}
		}
	}
}
