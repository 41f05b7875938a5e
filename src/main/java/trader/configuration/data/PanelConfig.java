package trader.configuration.data;

/**
 * Settings of a book panel: the book settings plus whether its selector buttons use the default
 * font (otherwise they are sized from the panel's font settings).
 */
public class PanelConfig extends BaseBookConfig
{
	private boolean useDefaultFont = true;

	public synchronized boolean useDefaultFont()
	{
		return useDefaultFont;
	}

	public synchronized void setUseDefaultFont( boolean value )
	{
		useDefaultFont = value;
	}
}
