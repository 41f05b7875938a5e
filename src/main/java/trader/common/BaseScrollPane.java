package trader.common;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane with the application's standard setup: scroll border, cell background behind the
 * view and a 16 px wheel step (see ComponentUtils.configureScrollPane).
 */
public class BaseScrollPane extends JScrollPane
{
	public BaseScrollPane()
	{
		super();
		ComponentUtils.configureScrollPane( this );
	}

	public BaseScrollPane( Component view )
	{
		super( view );
		ComponentUtils.configureScrollPane( this );
	}
}
