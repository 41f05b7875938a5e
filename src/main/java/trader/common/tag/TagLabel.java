package trader.common.tag;

import javax.swing.JLabel;

/**
 * A label showing the text of a tag, or of a text key.
 */
public class TagLabel extends JLabel {

	public static final Tag ONE_DAY = new Tag("One_Day");

	private final Tag tag;

	public TagLabel(Tag tag) {
		super(tag == null ? "" : tag.getText());
		this.tag = tag;
		if (tag != null) {
			setName(tag.componentName());
		}
	}

	public TagLabel(String key) {
		this(new Tag(key));
	}

	/** A label showing the key's text followed by a suffix such as ":". */
	public TagLabel(String key, String suffix) {
		this(new Tag(key));
		setText(getText() + suffix);
	}

	public TagLabel(Tag tag, int horizontalAlignment) {
		this(tag);
		setHorizontalAlignment(horizontalAlignment);
	}

	public TagLabel(String key, int horizontalAlignment) {
		this(new Tag(key), horizontalAlignment);
	}

	/** A label for the tag whose tool tip is the given text. */
	public static TagLabel withTooltip(Tag tag, String tooltip) {
		TagLabel label = new TagLabel(tag);
		label.setToolTipText(tooltip);
		return label;
	}

	public Tag getTag() {
		return tag;
	}
}
