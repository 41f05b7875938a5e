package feature.mt.shared;

/**
 * Level and mode values the shared source and codec classes read on entry.
 */
public final class AccountSpecs
{
	// Zero level and non-zero mode keep the callers' normal branch.
	private static int level=0;
	private static int mode=1;

	private AccountSpecs()
	{
	}

	public static int getLevel()
	{
		return level;
	}

	public static int getMode()
	{
		return mode;
	}
}
