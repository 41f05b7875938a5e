package trader.common.tag;

/**
 * Something that names a message by a tag and gives its text.
 */
public interface TagSource {

	Tag getTag();

	String getText();
}
