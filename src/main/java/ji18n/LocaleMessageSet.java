package ji18n;

import ji18n.messages.MessageSet;
import ji18n.messages.TagPattern.TagType;

/**
 * The message set of one locale, kept in the LocaleMessageMap that made it.
 */
class LocaleMessageSet extends MessageSet {

	private final LocaleMessageMap map;

	LocaleMessageSet(LocaleMessageMap map, TagType tagType, String context) {
		super(tagType, context);
		this.map = map;
	}

	LocaleMessageMap getMap() {
		return map;
	}
}
