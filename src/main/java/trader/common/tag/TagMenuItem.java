package trader.common.tag;

import javax.swing.JMenuItem;

/**
 * A menu item labelled with the text of a tag, or of a text key.
 */
public class TagMenuItem extends JMenuItem {

	private final Tag tag;

	public TagMenuItem(Tag tag) {
		super(tag == null ? "" : tag.getMenuText());
		this.tag = tag;
		if (tag != null) {
			setName(tag.componentName());
		}
	}

	public TagMenuItem(String key) {
		this(new Tag(key));
	}

	/** An item whose text ends in "..." when it opens a dialog. */
	public TagMenuItem(Tag tag, boolean opensDialog) {
		this(tag);
		if (opensDialog) {
			setText(getText() + "...");
		}
	}

	public TagMenuItem(String key, boolean opensDialog) {
		this(new Tag(key), opensDialog);
	}

	public Tag getTag() {
		return tag;
	}
}
