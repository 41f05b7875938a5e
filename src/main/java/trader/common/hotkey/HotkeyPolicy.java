package trader.common.hotkey;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JRootPane;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import trader.order.OrderKind;

/**
 * The hotkey handler of content that has no hotkeys of its own, such as web pages, notes and
 * research tabs. It follows the window that is active: keys go to that window's handler when its
 * root pane names one, and otherwise only the shared hotkeys apply. Its own key table is empty.
 */
public class HotkeyPolicy extends HotkeyHandler2
{
	private final HotkeyMgr emptyKeys = new HotkeyMgr();

	public HotkeyPolicy()
	{
		super( OrderKind.DEFAULT );
	}

	/** The frame that is active now, or the frame that owns the active dialog. */
	@Override
	public JFrame getFrame()
	{
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		while ( w != null && !( w instanceof JFrame ) )
		{
			w = w.getOwner();
		}
		return (JFrame) w;
	}

	/** The handler the active frame's root pane names, unless it is this policy; else null. */
	protected HotkeyHandler2 getDelegate()
	{
		JFrame frame = getFrame();
		JRootPane root = frame == null ? null : frame.getRootPane();
		Object h = root == null ? null : root.getClientProperty( HOTKEY_PROPERTY );
		return h instanceof HotkeyHandler2 && h != this ? (HotkeyHandler2) h : null;
	}

	/** The key table of the active window's handler; an empty table when there is none. */
	@Override
	public HotkeyMgr getHotkeyMgr()
	{
		HotkeyHandler2 d = getDelegate();
		HotkeyMgr mgr = d == null ? null : d.getHotkeyMgr();
		return mgr != null ? mgr : emptyKeys;
	}

	@Override
	public Context getContext()
	{
		HotkeyHandler2 d = getDelegate();
		return d != null ? d.getContext() : Context.UNKNOWN;
	}

	@Override
	public boolean acceptsKeys( HotkeySelection2[] selections )
	{
		HotkeyHandler2 d = getDelegate();
		return d != null ? d.acceptsKeys( selections ) : super.acceptsKeys( selections );
	}

	@Override
	public boolean ignoresKeys( HotkeySelection2[] selections )
	{
		HotkeyHandler2 d = getDelegate();
		return d != null && d.ignoresKeys( selections );
	}
}
