package twslaunch.trader.common;

import trader.common.ContextKey;
import trader.common.Icons;

/**
 * The images the launcher windows show, read like the other interface images.
 */
public final class LauncherIcons
{
	/** Shown beside a running progress. */
	public static final ContextKey PROGRESS = Icons.getLarge( "progress", null );

	/** The application logo. */
	public static final ContextKey LOGO = Icons.getLarge( "logo", null );

	private LauncherIcons()
	{
	}
}
