package trader.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;

/**
 * An action whose work is done in doAction; a failure there is logged rather than passed to the
 * button or menu that ran it.
 */
public abstract class BaseAction extends AbstractAction
{
	protected BaseAction()
	{
		super();
	}

	protected BaseAction( String name )
	{
		super( name );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		try
		{
			doAction( e );
		}
		catch ( RuntimeException ex )
		{
			LogManager.getLogger( getClass() ).error( "Action failed", ex );
		}
	}

	/** Does the action's work. */
	protected abstract void doAction( ActionEvent e );
}
