package trader.common.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jutils.Listener;

/**
 * Passes on the contracts whose definitions a corporate action changed, so that open tickets
 * and views can reload them.
 */
public final class CorpActionSecDefProcessor
{
	private CorpActionSecDefProcessor()
	{
	}

	/** Where corporate action changes are announced; EC tells the registered observers. */
	public enum CorpActionObserver
	{
		EC;

		/** Listeners told of each contract a corporate action changed. */
		public static final List<Listener<Contract2>> OBSERVERS = new CopyOnWriteArrayList<>();

		/** Tells every observer, on the event thread, that the contract changed. */
		public void notify( Contract2 contract )
		{
			if ( OBSERVERS.isEmpty() )
			{
				return;
			}
			Runnable fire = () -> {
				for ( Listener<Contract2> observer : OBSERVERS )
				{
					observer.onStateChanged( contract );
				}
			};
			if ( SwingUtilities.isEventDispatchThread() )
			{
				fire.run();
			}
			else
			{
				SwingUtilities.invokeLater( fire );
			}
		}
	}
}
