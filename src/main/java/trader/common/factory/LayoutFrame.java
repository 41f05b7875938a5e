package trader.common.factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import trader.common.WindowCollection;

/**
 * Window manager of one kind of layout window, known by the frame name its windows are saved
 * under. One is kept per name.
 */
public class LayoutFrame extends AbstractFrame
{
	private static final Map<String, LayoutFrame> FRAMES = new ConcurrentHashMap<>();

	private final String name;

	private LayoutFrame( String name )
	{
		super( new WindowCollection( 0 ), false );
		this.name = name;
	}

	/** The manager of the windows saved under the name. */
	public static LayoutFrame forName( String name )
	{
		return FRAMES.computeIfAbsent( name, LayoutFrame::new );
	}

	@Override
	public String getFrameName()
	{
		return name;
	}

	/** The layout options of the manager's windows. */
	public LayoutOptions getLayoutOptions()
	{
		return new LayoutOptions();
	}

	/** Whether the layout of the manager's windows is in use. */
	public final class LayoutOptions
	{
		/** True while one of the layout's windows is open. */
		public boolean isEnabled()
		{
			return getWindowCollection().hasWindow();
		}
	}
}
