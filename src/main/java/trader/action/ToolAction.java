package trader.action;

/**
 * An action of a tool bar, shown as a button in tool rows and menus.
 */
public abstract class ToolAction extends ActionBase
{
	protected ToolAction()
	{
		super();
	}
}
