package trader.action;

import trader.common.ContextKey;

/**
 * A window action that opens a feature: its name is the name of the feature, so a button pinned
 * for it can find the feature again, while its text is what menus show.
 */
public abstract class NamedWindowAction extends WindowAction
{
	private final String featureName;

	protected NamedWindowAction( String featureName, String text, ContextKey icon )
	{
		super( text, icon );
		this.featureName = featureName;
	}

	protected NamedWindowAction( String featureName, String text )
	{
		this( featureName, text, null );
	}

	/** The name of the feature the action opens. */
	@Override
	public String getName()
	{
		return featureName;
	}
}
