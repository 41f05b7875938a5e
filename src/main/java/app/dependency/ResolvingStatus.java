package app.dependency;

/** Where a dependency stands in resolving itself. */
public enum ResolvingStatus
{
	/** Not resolved yet. */
	INIT,
	/** Resolving has started and not ended. */
	CHECKING,
	/** Resolved. */
	READY,
	/** Resolving failed. */
	FAIL;

	/** True while resolving has not started. */
	public boolean needResolving()
	{
		return this == INIT;
	}

	public boolean isChecking()
	{
		return this == CHECKING;
	}

	public boolean isReady()
	{
		return this == READY;
	}

	public boolean isFail()
	{
		return this == FAIL;
	}
}
