package trader.common.tag;

import javax.swing.JCheckBox;

/**
 * A check box labelled with the text of a tag, or of a text key.
 */
public class TagCheckBox extends JCheckBox {

	private final Tag tag;

	public TagCheckBox(Tag tag) {
		super(tag == null ? "" : tag.getText());
		this.tag = tag;
		if (tag != null) {
			setName(tag.componentName());
		}
	}

	public TagCheckBox(String key) {
		this(new Tag(key));
	}

	/** A box labelled by one tag with the other tag's text as its tool tip. */
	public TagCheckBox(Tag tag, Tag tooltip) {
		this(tag);
		if (tooltip != null) {
			setToolTipText(tooltip.getText());
		}
	}

	public TagCheckBox(Tag tag, boolean selected) {
		this(tag);
		setSelected(selected);
	}

	public TagCheckBox(String key, boolean selected) {
		this(new Tag(key), selected);
	}

	public Tag getTag() {
		return tag;
	}
}
