package trader.common.tag;

/**
 * An option check box labelled by a tag or text key, with an optional hint as its tool tip.
 */
public class OptionCheckBox extends TagCheckBox {

	public OptionCheckBox(Tag tag) {
		super(tag);
	}

	public OptionCheckBox(String key) {
		super(key);
	}

	public OptionCheckBox(Tag tag, Tag hint) {
		super(tag, hint);
	}
}
