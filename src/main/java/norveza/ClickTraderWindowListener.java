/*
 * Shows the click trader when its frame first opens. With guard flags present, it first applies
 * the order presets for the trader's contract, and a blank contract stops it before the trader is
 * shown. On that event the listener also removes itself from the frame's window state listeners.
 */
package norveza;

import feature.configure.ConfigurableFrame;
import feature.namedef.OrderPresets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jclient.Contract2;

class ClickTraderWindowListener extends WindowAdapter
{
	final ConfigurableFrame frame;
	final ClickTrader clickTrader;

	ClickTraderWindowListener(ClickTrader clickTrader1, ConfigurableFrame frame1)
	{
		clickTrader = clickTrader1;
		frame = frame1;
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
		int[] guard = ClickTrader.guardFlags();
		frame.removeWindowStateListener( this );
		
		if (guard != null)
		{
			if (Contract2.isBlank( ClickTrader.getContract( clickTrader ) ))
				return;
			
			OrderPresets.applyKey( null, ClickTrader.getContract( clickTrader ) );
		}

		ClickTrader.show( clickTrader );
	}
}
