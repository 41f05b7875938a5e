package trader.common.tag;

/**
 * An option check box labelled by a tag or text key, with an optional hint as its tool tip.
 */
public class Flags extends TagCheckBox {

	public Flags(Tag tag) {
		super(tag);
	}

	public Flags(String key) {
		super(key);
	}

	public Flags(Tag tag, Tag hint) {
		super(tag, hint);
	}
}
