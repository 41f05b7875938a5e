package ji18n.messages;

import java.util.regex.Pattern;

/**
 * A translatable pattern: the text it was read from and the regular expression it matches.
 */
public interface Definition {

	String getSource();

	Pattern getPattern();

	/** The key of the translation: the source text. */
	default String getKey() {
		return getSource();
	}
}
