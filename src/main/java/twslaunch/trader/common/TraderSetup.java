package twslaunch.trader.common;

import javax.swing.ToolTipManager;

import trader.common.Icons;

/**
 * Prepares the shared user interface layer once the language texts are loaded: tool tip timing and
 * the interface images. Later calls do nothing.
 */
public final class TraderSetup
{
	/** Milliseconds before a tool tip shows. */
	public static final int TOOLTIP_DELAY = 500;
	/** Milliseconds a tool tip stays. */
	public static final int TOOLTIP_DISMISS = 20000;

	private static volatile boolean initialized;

	private TraderSetup()
	{
	}

	public static synchronized void init()
	{
		if ( initialized )
		{
			return;
		}
		ToolTipManager tips = ToolTipManager.sharedInstance();
		tips.setInitialDelay( TOOLTIP_DELAY );
		tips.setDismissDelay( TOOLTIP_DISMISS );
		Icons.load();
		initialized = true;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}
}
