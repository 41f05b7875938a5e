package trader.option;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/** The hotkeys of an option trader window: its own key settings, run in the option trader's context. */
class PromoAction extends HotkeyHandler2
{
	private final OptionTraderFacade facade;

	PromoAction( OptionTraderFacade facade )
	{
		super( OrderKind.STANDARD );
		this.facade = facade;
	}

	@Override
	public JFrame getFrame()
	{
		Window w = facade.destinationWindow();
		if ( w instanceof JFrame )
		{
			return (JFrame) w;
		}
		return (JFrame) SwingUtilities.getAncestorOfClass( JFrame.class, w );
	}

	@Override
	public HotkeyMgr getHotkeyMgr()
	{
		return facade.getHotkeyMgr();
	}

	@Override
	public Context getContext()
	{
		return Context.OPTION_TRADER;
	}
}
