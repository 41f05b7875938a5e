package jcolumn.quotedetails;

/**
 * A quote details column that sizes itself: it sets its starting width, and may keep a fixed
 * width shared with the other columns of its table.
 */
public interface AccountSpecs
{
	/** Sets the column's starting width. */
	void initWidth();

	/** Whether the column keeps a fixed width. */
	boolean isFixedWidth();
}
