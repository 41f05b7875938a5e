package trader.common.tag;

import javax.swing.JButton;

/**
 * A button labelled with the text of a tag, or of a text key.
 */
public class TagButton extends JButton {

	private final Tag tag;

	public TagButton(Tag tag) {
		super(tag == null ? "" : tag.getButtonText());
		this.tag = tag;
		if (tag != null) {
			setName(tag.componentName());
		}
	}

	public TagButton(String key) {
		this(new Tag(key));
	}

	/** Gives the button the flat look of toolbar buttons. */
	public void applyStyle() {
		setFocusPainted(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
	}

	public Tag getTag() {
		return tag;
	}
}
