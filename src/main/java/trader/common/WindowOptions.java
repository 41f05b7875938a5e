package trader.common;

/** How a window is to be opened: in a window of its own or in an existing one. */
public class WindowOptions
{
	/** Options of a window opened the usual way. */
	public static final WindowOptions DEFAULT = new WindowOptions( false );

	private boolean newWindow;

	public WindowOptions()
	{
		this( false );
	}

	public WindowOptions( boolean newWindow )
	{
		this.newWindow = newWindow;
	}

	public boolean isNewWindow()
	{
		return newWindow;
	}

	public void setNewWindow( boolean newWindow )
	{
		this.newWindow = newWindow;
	}

	public WindowOptions copy()
	{
		return new WindowOptions( newWindow );
	}
}
