package twslaunch.trader.common.tag;

/**
 * A text of the user interface, known by its key: what messages take as arguments when they
 * name other texts.
 */
public interface Tag extends BaseTag, TagKey, TagRef
{
	/** The text in the user's language. */
	String getText();
}
