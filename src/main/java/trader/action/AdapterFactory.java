package trader.action;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import trader.common.tag.Tag;

/**
 * Makes the menu and toolbar adapters of one hotkey action class: each adapter runs the action the
 * given manager binds to the class, labelled by the tag.
 */
public final class AdapterFactory
{
	private final Class<? extends HotkeyAction> m_actionClass;
	private final Tag m_label;

	public AdapterFactory( Class<? extends HotkeyAction> actionClass, Tag label )
	{
		m_actionClass = actionClass;
		m_label = label;
	}

	/** A new adapter running the action through the manager. */
	public TicketActionAdapter create( HotkeyMgr hotkeyMgr )
	{
		return new TicketActionAdapter( hotkeyMgr, m_actionClass, m_label );
	}

	public Class<? extends HotkeyAction> getActionClass()
	{
		return m_actionClass;
	}
}
