package trader.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * The actions of a dialog's button row, in the order they are shown. The cancel action, when set,
 * is also what the Escape key runs.
 */
public class DialogActions
{
	private final List<Action> actions = new ArrayList<>();
	private Action cancelAction;

	public DialogActions()
	{
	}

	public DialogActions( Action... actions )
	{
		for ( Action action : actions )
		{
			add( action );
		}
	}

	/** Adds a button action; returns this for chaining. */
	public DialogActions add( Action action )
	{
		if ( action != null && !actions.contains( action ) )
		{
			actions.add( action );
		}
		return this;
	}

	/** Adds the action and makes it the one Escape runs. */
	public DialogActions setCancelAction( Action action )
	{
		cancelAction = action;
		return add( action );
	}

	public Action getCancelAction()
	{
		return cancelAction;
	}

	public Action[] getActions()
	{
		return actions.toArray( new Action[0] );
	}
}
