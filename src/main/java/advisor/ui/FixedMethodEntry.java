package advisor.ui;

import feature.clearing.ClearingItem;

import trader.common.tag.Tag;

/**
 * A fixed entry of the allocation method picker: a key with the label and the description the
 * picker shows for it.
 */
class FixedMethodEntry extends ClearingItem {
	private final Tag tag;
	private final Tag description;

	FixedMethodEntry(String key, Tag tag, Tag description) {
		super(key, false, false);
		this.tag = tag;
		this.description = description;
		setLabel(tag.getText());
		setTooltip(description.getText());
	}

	/** The tag of the entry's label. */
	Tag getTag() {
		return tag;
	}

	/** The tag of the entry's description. */
	Tag getDescription() {
		return description;
	}
}
