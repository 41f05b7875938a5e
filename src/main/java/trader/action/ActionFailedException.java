package trader.action;

import java.awt.Component;

/** An action failed; the message is for the user and is shown over the given component. */
public class ActionFailedException extends ActionException
{
	private final transient Component component;

	public ActionFailedException( String message, Component component )
	{
		super( message );
		this.component = component;
	}

	public Component getComponent()
	{
		return component;
	}
}
