package veldaren.plaf;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import trader.common.ContextKey;

/**
 * Icon button placed beside a combo item or tile: it runs the given listener when pressed and,
 * when that listener is an action, follows its enabled state and tooltip.
 */
public class ComboListener extends IconButton
{
	private final PropertyChangeListener actionListener = e -> syncWithAction( (Action) e.getSource() );

	public ComboListener( ActionListener listener, ContextKey iconKey )
	{
		super( listener, iconKey );
		if ( listener instanceof Action )
		{
			Action action = (Action) listener;
			action.addPropertyChangeListener( actionListener );
			syncWithAction( action );
		}
	}

	/** Copies the action's enabled state and description onto the button. */
	private void syncWithAction( Action action )
	{
		setEnabled( action.isEnabled() );
		Object tip = action.getValue( Action.SHORT_DESCRIPTION );
		if ( tip == null )
		{
			tip = action.getValue( Action.NAME );
		}
		setToolTipText( tip == null ? null : tip.toString() );
	}
}
