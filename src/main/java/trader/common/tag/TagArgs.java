package trader.common.tag;

import ji18n.Language;

import twslaunch.trader.common.tag.TagParam;

/**
 * Named values filled into formatted tips, e.g. the primary and the secondary choice a tip talks
 * about. Each one shows its text in the current language.
 */
public enum TagArgs implements TagParam {
	PRIMARY("Primary"),
	SECONDARY("Secondary");

	private final String key;

	TagArgs(String key) {
		this.key = key;
	}

	/** The language key of the value's text. */
	public String getKey() {
		return key;
	}

	@Override
	public String getText() {
		return Language.getText(key);
	}

	/** The same text as getText, so the value can be passed straight to a format. */
	@Override
	public String toString() {
		return getText();
	}
}
