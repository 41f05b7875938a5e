package trader.common;

import feature.subscription.ApplicationAdapters;

/**
 * A slot of the book window collection. Besides the window it records which application has
 * claimed the slot; an unclaimed slot has none.
 */
public class BookEntry extends WindowEntry
{
	private volatile ApplicationAdapters app;

	public BookEntry( int index, ApplicationAdapters app )
	{
		super( index );
		this.app = app;
	}

	/** The application that claimed the slot; null while unclaimed. */
	public ApplicationAdapters getApp()
	{
		return app;
	}

	public void setApp( ApplicationAdapters app )
	{
		this.app = app;
	}

	@Override
	public String toString()
	{
		return super.toString() + ( app == null ? "" : " app=" + app );
	}
}
