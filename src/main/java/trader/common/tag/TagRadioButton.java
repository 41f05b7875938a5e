package trader.common.tag;

import javax.swing.JRadioButton;

/**
 * A radio button labelled with the text of a tag, or of a text key.
 */
public class TagRadioButton extends JRadioButton {

	private final Tag tag;

	public TagRadioButton(Tag tag) {
		super(tag == null ? "" : tag.getText());
		this.tag = tag;
		if (tag != null) {
			setName(tag.componentName());
		}
	}

	public TagRadioButton(String key) {
		this(new Tag(key));
	}

	public Tag getTag() {
		return tag;
	}
}
