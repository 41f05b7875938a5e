package twslaunch.trader.common.tag;

import trader.common.tag.Tag;

/**
 * Texts of buttons shared by panels.
 */
public final class ButtonTags {

	public static final Tag RETRY = new Tag("Retry");

	private ButtonTags() {
	}
}
