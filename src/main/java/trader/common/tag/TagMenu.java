package trader.common.tag;

import javax.swing.JMenu;

/**
 * A menu titled with the text of a tag, or of a text key; complete() tidies it once filled.
 */
public class TagMenu extends veldaren.JtsMenu {

	private final Tag tag;

	public TagMenu(Tag tag) {
		super(tag == null ? "" : tag.getMenuText());
		this.tag = tag;
		if (tag != null) {
			setName(tag.componentName());
		}
	}

	public TagMenu(String key) {
		this(new Tag(key));
	}

	public Tag getTag() {
		return tag;
	}
}
