package twslaunch.trader.common.tag;

import trader.common.tag.Tag;

/**
 * The label of a tag as the launcher-side tool buttons use it: the text of the tag, with the
 * tag's text also as tool tip so a shortened button still names itself.
 */
public class TagLabel extends trader.common.tag.TagLabel {

	public TagLabel(Tag tag) {
		super(tag);
		setToolTipText(getText());
	}

	public TagLabel(String key) {
		this(new Tag(key));
	}
}
