package trader.common;

/**
 * The icons the status columns of the tables show.
 */
public final class AppIcons
{
	/** The status of a contract in a status column. */
	public static final Icons statusIcon = Icons.contractStatusIcon;

	/** Shown where a status column has nothing to show. */
	public static final Icons emptyIcon = Icons.BLANK;

	private AppIcons()
	{
	}
}
