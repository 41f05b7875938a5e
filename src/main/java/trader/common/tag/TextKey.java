package trader.common.tag;

/**
 * A named text of the allocation tool.
 */
public class TextKey extends Tag {

	public TextKey(String id) {
		super(id);
	}
}
