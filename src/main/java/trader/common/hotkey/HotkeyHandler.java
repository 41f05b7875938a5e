package trader.common.hotkey;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import pelbetec.HotkeyMgr;

import twslaunch.trader.common.Destroyable;
import twslaunch.trader.common.Disposable;

/**
 * Connects a hotkey manager to a component: keys pressed while the component has focus run the
 * manager's hotkey actions, until destroy() disconnects them.
 */
public class HotkeyHandler implements Destroyable, Disposable
{
	private final HotkeyMgr hotkeyMgr;
	private Component component;
	private final KeyAdapter keyListener = new KeyAdapter()
	{
		@Override
		public void keyPressed( KeyEvent e )
		{
			dispatch( e );
		}
	};

	public HotkeyHandler( HotkeyMgr hotkeyMgr, Component component )
	{
		this.hotkeyMgr = hotkeyMgr;
		this.component = component;
		if ( component != null )
		{
			component.addKeyListener( keyListener );
		}
	}

	public HotkeyMgr getHotkeyMgr()
	{
		return hotkeyMgr;
	}

	/** The hotkeys the handler runs: its manager's. */
	public HotkeyMgr getConfiguration()
	{
		return getHotkeyMgr();
	}

	/** The component whose keys are handled, or null once destroyed. */
	public Component getComponent()
	{
		return component;
	}

	/** Runs the hotkey bound to the key, if any; true when one ran. */
	public boolean dispatch( KeyEvent e )
	{
		Component c = component;
		HotkeyMgr mgr = getHotkeyMgr();
		return c != null && mgr != null && !e.isConsumed() && mgr.dispatch( e, c );
	}

	@Override
	public void destroy()
	{
		Component c = component;
		if ( c != null )
		{
			c.removeKeyListener( keyListener );
			component = null;
		}
	}
}
