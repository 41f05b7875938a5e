package trader.action;

/**
 * An action of a window's tool bar buttons.
 */
public abstract class TwsAction extends ActionBase
{
	protected TwsAction()
	{
		super();
	}
}
