package trader.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jclient.ClientContext;
import pelbetec.HotkeyAction;

/**
 * The action of a button in a button panel: it runs the hotkey action it is bound to, and is
 * enabled as the panel's selection allows.
 */
public class HotkeyButtonAction extends AbstractAction
{
	private final HotkeyAction hotkeyAction;

	public HotkeyButtonAction( HotkeyAction hotkeyAction )
	{
		super( hotkeyAction == null ? null : hotkeyAction.getLabel() );
		this.hotkeyAction = hotkeyAction;
		if ( hotkeyAction != null )
		{
			putValue( Action.SHORT_DESCRIPTION, hotkeyAction.getTooltip() );
		}
	}

	/** The hotkey action the button runs. */
	public HotkeyAction getHotkeyAction()
	{
		return hotkeyAction;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		if ( hotkeyAction == null || !isEnabled() )
		{
			return;
		}
		Component source = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : null;
		hotkeyAction.run( ClientContext.instance(), source, null );
	}
}
