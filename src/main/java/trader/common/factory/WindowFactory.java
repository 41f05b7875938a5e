package trader.common.factory;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.AppContext;
import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

/**
 * Opens one kind of tool window and keeps it: show() applies the user's selection and brings
 * the window up, and the factory's listeners hear when it is shown and closed.
 */
public abstract class WindowFactory implements Component2
{
	private final AppContext appContext;
	private final ClientContext client;
	private final String name;
	private final List<FactoryListener> listeners = new CopyOnWriteArrayList<>();
	private final FactoryListener relay = new FactoryListener()
	{
		@Override
		public void onWindowShown( WindowFactory factory )
		{
			for ( FactoryListener l : listeners )
				l.onWindowShown( factory );
		}

		@Override
		public void onWindowClosed( WindowFactory factory )
		{
			for ( FactoryListener l : listeners )
				l.onWindowClosed( factory );
		}
	};
	private SelectionContext lastSelection = SelectionContext.DEFAULT;

	protected WindowFactory( AppContext appContext, String name )
	{
		this.appContext = appContext;
		this.client = ClientContext.instance();
		this.name = name;
	}

	protected WindowFactory( ClientContext client, String name )
	{
		this.appContext = AppContext.instance();
		this.client = client;
		this.name = name;
	}

	public ClientContext getClient()
	{
		return client;
	}

	/** The application context the tool window runs in. */
	public AppContext getToolWindowContext()
	{
		return appContext;
	}

	/** The name of the window kind, under which its settings are kept. */
	public String getName()
	{
		return name;
	}

	/** The open window, or null; subclasses that keep a window return it. */
	public FactoryWindow getFrame()
	{
		return null;
	}

	/** The window the factory manages; the frame unless a subclass keeps it elsewhere. */
	public FactoryWindow getFactoryWindow()
	{
		return getFrame();
	}

	/** Takes the selection the user made before the window is shown. */
	public void applySelection( SelectionContext selection )
	{
		lastSelection = selection != null ? selection : SelectionContext.DEFAULT;
	}

	/** The selection last applied. */
	public SelectionContext getLastSelection()
	{
		return lastSelection;
	}

	/** Applies the selection and brings the window up, telling the listeners it was shown. */
	public void show( SelectionContext selection )
	{
		applySelection( selection );
		FactoryWindow w = getFactoryWindow();
		if ( w instanceof Window )
		{
			Window window = ( Window ) w;
			window.setVisible( true );
			window.toFront();
			getFactoryListener().onWindowShown( this );
		}
	}

	/** Tells the listeners the window was closed; subclasses call it when they drop their window. */
	protected void fireWindowClosed()
	{
		getFactoryListener().onWindowClosed( this );
	}

	/** The listener told of the window's changes: by default one passing them to the added listeners. */
	public FactoryListener getFactoryListener()
	{
		return relay;
	}

	public void addFactoryListener( FactoryListener listener )
	{
		listeners.add( listener );
	}

	public void removeFactoryListener( FactoryListener listener )
	{
		listeners.remove( listener );
	}
}
