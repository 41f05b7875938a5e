package trader.action;

import java.awt.event.ActionEvent;

/**
 * An action of a panel's own controls; subclasses do their work in perform.
 */
public abstract class JtsAction extends ActionBase
{
	protected JtsAction()
	{
		super();
	}

	@Override
	public abstract void perform( ActionEvent event );
}
