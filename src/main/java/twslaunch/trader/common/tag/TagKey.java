package twslaunch.trader.common.tag;

/**
 * A text known by its key, as messages take other texts for their arguments.
 */
public interface TagKey
{
	/** The key of the text in the language files. */
	String getKey();
}
