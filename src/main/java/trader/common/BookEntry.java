package trader.common;

import feature.subscription.AggregationException;

/**
 * A slot of the book window collection. Besides the window it records which application has
 * claimed the slot; an unclaimed slot has none.
 */
public class BookEntry extends WindowEntry
{
	private volatile AggregationException app;

	public BookEntry( int index, AggregationException app )
	{
		super( index );
		this.app = app;
	}

	/** The application that claimed the slot; null while unclaimed. */
	public AggregationException getApp()
	{
		return app;
	}

	public void setApp( AggregationException app )
	{
		this.app = app;
	}

	@Override
	public String toString()
	{
		return super.toString() + ( app == null ? "" : " app=" + app );
	}
}
