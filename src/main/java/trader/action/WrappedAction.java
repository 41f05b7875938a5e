package trader.action;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A plain Swing action standing for a window action, e.g. in a menu button: it shows the window
 * action's name, icon, tooltip and enabled state, and performing it performs the window action.
 */
public class WrappedAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private static final String[] COPIED_KEYS = { Action.NAME, Action.SMALL_ICON, Action.LARGE_ICON_KEY, Action.SHORT_DESCRIPTION };

	private final WindowAction windowAction;
	private final PropertyChangeListener follower;

	public WrappedAction( WindowAction windowAction )
	{
		this.windowAction = windowAction;
		for ( String key : COPIED_KEYS )
		{
			putValue( key, windowAction.getValue( key ) );
		}
		setEnabled( windowAction.isEnabled() );
		follower = e -> {
			if ( "enabled".equals( e.getPropertyName() ) )
			{
				setEnabled( windowAction.isEnabled() );
			}
			else if ( e.getPropertyName() != null )
			{
				putValue( e.getPropertyName(), e.getNewValue() );
			}
		};
		windowAction.addPropertyChangeListener( follower );
	}

	/** The window action this one stands for. */
	public WindowAction getWindowAction()
	{
		return windowAction;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		windowAction.actionPerformed( e );
	}

	/** Stops following the window action's changes. */
	public void dispose()
	{
		windowAction.removePropertyChangeListener( follower );
	}
}
