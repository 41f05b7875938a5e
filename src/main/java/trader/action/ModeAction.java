package trader.action;

import java.awt.event.ActionEvent;

import trader.common.AppMode;

/**
 * Runs the given application mode: opens the mode's help page where a help address is set.
 */
public class ModeAction extends BaseAction
{
	private final AppMode mode;

	public ModeAction( AppMode mode )
	{
		super( mode.getLabel() );
		this.mode = mode;
	}

	public AppMode getMode()
	{
		return mode;
	}

	@Override
	protected void doAction( ActionEvent e )
	{
		mode.invoke();
	}
}
