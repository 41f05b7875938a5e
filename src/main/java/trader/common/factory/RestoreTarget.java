package trader.common.factory;

import belvalio.WindowConfiguration;
import jclient.ManagedWindow;

/** A window waiting for its saved configuration while a layout is restored. */
public interface RestoreTarget
{
	void restore( WindowConfiguration configuration );

	/** The window the configuration goes to. */
	ManagedWindow window();
}
