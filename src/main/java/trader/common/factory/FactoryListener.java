package trader.common.factory;

/**
 * Told when the window of a window factory is shown for the user and when it is closed.
 */
public interface FactoryListener
{
	void onWindowShown( WindowFactory factory );

	void onWindowClosed( WindowFactory factory );
}
