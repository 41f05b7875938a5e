package trader.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import jclient.ClientContext;
import jtoolbar.ToolbarMenuEntry;
import jtoolbar.ToolbarButton;
import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * Shows a hotkey action as a toolbar item, a button action and a menu entry: the tag gives the
 * label, the key the icon, and running it runs the hotkey action bound through the manager.
 */
public class TicketActionAdapter extends ActionBase implements ToolbarMenuEntry
{
	private final HotkeyMgr m_hotkeyMgr;
	private final HotkeyAction m_action;
	private final Tag m_source;
	private final ContextKey m_iconKey;

	public TicketActionAdapter( HotkeyMgr hotkeyMgr, HotkeyAction action, Tag source )
	{
		this( hotkeyMgr, action, source, null );
	}

	public TicketActionAdapter( HotkeyMgr hotkeyMgr, HotkeyAction action, Tag source, ContextKey iconKey )
	{
		super( source, iconKey );
		m_hotkeyMgr = hotkeyMgr;
		m_action = action;
		m_source = source;
		m_iconKey = iconKey;
		putValue( Action.NAME, labelOf( action, source ) );
		putValue( Action.SHORT_DESCRIPTION, action == null ? null : action.getTooltip() );
	}

	/** An adapter for a new action of the class: the one the manager binds, else a fresh instance. */
	public TicketActionAdapter( HotkeyMgr hotkeyMgr, Class<? extends HotkeyAction> actionClass, Tag source )
	{
		this( hotkeyMgr, createAction( hotkeyMgr, actionClass ), source, null );
	}

	private static HotkeyAction createAction( HotkeyMgr hotkeyMgr, Class<? extends HotkeyAction> actionClass )
	{
		Hotkey bound = hotkeyMgr == null ? null : hotkeyMgr.find( actionClass );
		if ( bound != null && bound.getAction() != null )
		{
			return bound.getAction();
		}
		try
		{
			java.lang.reflect.Constructor<? extends HotkeyAction> ctor = actionClass.getDeclaredConstructor();
			ctor.setAccessible( true );
			return ctor.newInstance();
		}
		catch ( ReflectiveOperationException e )
		{
			throw new IllegalArgumentException( "Hotkey action " + actionClass.getName() + " cannot be made", e );
		}
	}

	private static String labelOf( HotkeyAction action, Tag source )
	{
		if ( source != null )
		{
			return source.label();
		}
		return action == null ? null : action.getLabel();
	}

	/** The hotkey action this adapter runs. */
	public HotkeyAction getAction()
	{
		return m_action;
	}

	public HotkeyAction getHotkeyAction()
	{
		return m_action;
	}

	public Class<? extends HotkeyAction> getActionClass()
	{
		return m_action == null ? null : m_action.getClass();
	}

	@Override
	public Class<? extends HotkeyAction> getHotkeyClass()
	{
		return getActionClass();
	}

	/** The label shown for this adapter. */
	public String getTitle()
	{
		return getLabel();
	}

	/** The tag that labels this adapter. */
	public Tag getSource()
	{
		return m_source;
	}

	public ContextKey getIconKey()
	{
		return m_iconKey;
	}

	public HotkeyMgr getHotkeyMgr()
	{
		return m_hotkeyMgr;
	}

	/** Runs the hotkey action with the key the manager binds to it. */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		if ( m_action == null || !isEnabled() )
		{
			return;
		}
		ClientContext ctx = m_hotkeyMgr == null ? ClientContext.instance() : m_hotkeyMgr.getClientContext();
		Hotkey hotkey = m_hotkeyMgr == null ? null : m_hotkeyMgr.find( m_action.getClass() );
		java.awt.Component source = e != null && e.getSource() instanceof java.awt.Component ? (java.awt.Component) e.getSource() : null;
		m_action.run( ctx, source, hotkey );
	}

	/** A toolbar button that runs this adapter. */
	public ToolbarButton createToolbarButton()
	{
		return new ToolbarButton( this );
	}

	/** A menu item that runs this adapter, showing the key bound to its action. */
	public JMenuItem getMenuItem()
	{
		JMenuItem item = new JMenuItem( this );
		Hotkey hotkey = m_hotkeyMgr == null || m_action == null ? null : m_hotkeyMgr.find( m_action.getClass() );
		if ( hotkey != null && hotkey.getKeyStroke() != null )
		{
			item.setAccelerator( hotkey.getKeyStroke() );
		}
		return item;
	}

	public JMenuItem toMenuItem()
	{
		return getMenuItem();
	}

	@Override
	public JComponent createComponent( HotkeyMgr hotkeyMgr, boolean large )
	{
		JButton button = new JButton( this );
		Icon icon = m_iconKey == null ? null : ( large ? m_iconKey.getIcon() : (Icon) getValue( Action.SMALL_ICON ) );
		button.setIcon( icon );
		if ( icon != null && !large )
		{
			button.setText( null );
		}
		return button;
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled() && ( m_action == null || m_action.isEnabled() );
	}
}
