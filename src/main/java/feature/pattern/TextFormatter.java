/*
 * Cleans arrays of text values according to PatternOptions flags, then joins them into one string
 * capped at the options' limit. formatAll passes each value through normalization, optional word
 * capitalization, optional article removal and optional removal of a supplied pattern's matches.
 * formatJoined builds on that output, applying stronger shrinking steps and rechecking the limit
 * after each, before finally cutting the string. The regex helpers share the static patterns and
 * group index, and each rebuilds its input from the text around its matches.
 */
package feature.pattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jtable.basic.TextFitter;

import jutils.StringUtils;

public class TextFormatter {
	/**
	 * Matches a, the, an or and as a whole word, in any case. It must be preceded by the text
	 * start, a run of non-word characters, or the end of the previous match. The \G branch lets "a
	 * the" lose both words, because the first match already consumed the space.
	 */
	private static final Pattern ARTICLE_PATTERN = Pattern.compile("(\\A|\\W++|\\G)(a|the|an|and)(\\z|\\W++)",
			Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	/**
	 * Group 2 is the removed word itself, so any pattern passed to removeMatches must define a
	 * second capturing group.
	 */
	private static final int GROUP_INDEX = 2;
	private static final Pattern WORD_PATTERN = Pattern.compile("(\\w++)",
			Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	private static final Pattern WHITESPACE_PATTERN = Pattern.compile("(\\s++)",
			Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

	/**
	 * The result has the same length and order as values. Steps run in a fixed order: normalize,
	 * capitalize, strip articles, strip pattern matches. A value left with no content becomes its
	 * trimmed form.
	 */
	public static String[] formatAll(PatternOptions options, String[] values) {
		String[] formattedValues = new String[values.length];

		int i = 0;
		for (; i < values.length; i++) {
			String currentString = values[i];

			currentString = StringUtils.normalize(currentString);

			if (options.isPrefixMatch()) {
				currentString = capitalizeWords(currentString);
			}

			if (options.isNegated()) {
				currentString = removeArticles(currentString);
			}

			Pattern pattern = options.getPattern();

			if (pattern != null) {
				pattern = options.getPattern();

				currentString = removeMatches(pattern, currentString);
			}

			String trimmedString = currentString.trim();
			/*
			 * Keep the untrimmed string when the trimmed one has content.
			 */
			if (!StringUtils.hasContent(trimmedString)) {
				currentString = trimmedString;
			}

			formattedValues[i] = currentString;
		}

		return formattedValues;
	}

	/**
	 * The values are concatenated with no separator. For example, parts "ab c" and " de" with
	 * limit 6 join to "ab c de" (7 characters); with suffix matching, stripping whitespace gives
	 * "abcde" (5), which is returned, and otherwise the result is cut to "ab c d".
	 */
	public static String formatJoined(PatternOptions options, String[] strings) {
		String[] formattedStrings = formatAll(options, strings);
		String acc = "";

		for (int i = 0; i < formattedStrings.length; i++) {
			acc += formattedStrings[i];
		}

		if (options.isSuffixMatch()) {
			acc = acc.trim();
		}

		String result = acc;

		if (result.length() > options.getLimit()) {
			if (options.isSuffixMatch() || options.isWholeWord()) {
				String[] unthinnedStrings = new String[formattedStrings.length];
				for (int i = 0; i < formattedStrings.length; i++) {
					unthinnedStrings[i] = formattedStrings[i];
				}

				if (options.isSuffixMatch()) {
					acc = "";
					for (int i = 0; i < unthinnedStrings.length; i++) {
						unthinnedStrings[i] = removeWhitespace(unthinnedStrings[i]);
						acc += unthinnedStrings[i];
					}

					if (options.isSuffixMatch()) {
						acc = acc.trim();
					}

					result = acc;

					if (result.length() <= options.getLimit()) {
						return result;
					}
				}

				// When suffix matching is also on, this stage fits the already whitespace-stripped
				// parts, not the original ones.
				if (options.isWholeWord()) {
					acc = "";
					for (int i = 0; i < unthinnedStrings.length; i++) {
						unthinnedStrings[i] = TextFitter.fit(unthinnedStrings[i]);
						acc += unthinnedStrings[i];
					}

					if (options.isSuffixMatch()) {
						acc = acc.trim();
					}

					result = acc;

					if (result.length() <= options.getLimit()) {
						return result;
					}
				}
			}

			// This is the last step, and it cuts the string even mid-word.
			if (result.length() > options.getLimit()) {
				result = result.substring(0, options.getLimit());
			}
		}
		return result;
	}

	/**
	 * Copies the input while dropping the text of group 2 in each match; the rest of each match is
	 * kept. When a match starts with whitespace and the kept text also starts with whitespace, one
	 * character is skipped so that no doubled space remains.
	 */
	public static String removeMatches(Pattern pattern, String input) {
		Matcher m = pattern.matcher(input);
		StringBuilder sb = new StringBuilder();
		int lastPosition = 0;
		int matchStart = -1;

		while (m.find()) {
			matchStart = m.start(GROUP_INDEX);

			/*
			 * When the match group starts with whitespace, a whitespace at the last
			 * position is skipped.
			 */
			if (matchStart >= 0) {
				if (Character.isWhitespace(input.charAt(matchStart))) {
					if (Character.isWhitespace(input.charAt(lastPosition))) {
						lastPosition++;
					}
				}
			}

			if (lastPosition < input.length()) {
				sb.append(input.substring(lastPosition, m.start(GROUP_INDEX)));
			}
			lastPosition = m.end(GROUP_INDEX);
		}

		if (matchStart >= 0) {
			if (Character.isWhitespace(input.charAt(matchStart))) {
				if (lastPosition < input.length() && Character.isWhitespace(input.charAt(lastPosition))) {
					lastPosition++;
				}
			}
		}

		if (lastPosition < input.length()) {
			sb.append(input.substring(lastPosition));
		}

		String filteredString = sb.toString();
		return filteredString;
	}

	/**
	 * Uppercases the first letter of each word run and skips leading digits or underscores, so
	 * "9lives x" becomes "9Lives X". A run with no letter is copied unchanged.
	 */
	public static String capitalizeWords(String inputString) {
		Matcher m = WORD_PATTERN.matcher(inputString);
		StringBuilder sb = new StringBuilder();
		int lastEndPosition = 0;

		while (m.find()) {
			sb.append(inputString.substring(lastEndPosition, m.start()));

			String word = m.group();

			int wordLength = word.length();

			for (int charIndex = 0; charIndex < wordLength; charIndex++) {
				char currentCharacter = word.charAt(charIndex);
				boolean characterIsLetter = Character.isLetter(currentCharacter);

				if (characterIsLetter) {
					// capitalize word
					currentCharacter = Character.toUpperCase(currentCharacter);

					sb.append(currentCharacter);

					String remainingWord = word.substring(charIndex + 1);

					sb.append(remainingWord);
					break;
				} else {
					sb.append(currentCharacter);
				}
			}

			lastEndPosition = m.end();
		}

		sb.append(inputString.substring(lastEndPosition));

		String capitalizedString = sb.toString();

		return capitalizedString;
	}

	/**
	 * Deletes every whitespace run, so "a b  c" becomes "abc".
	 */
	public static String removeWhitespace(String input) {
		Matcher m = WHITESPACE_PATTERN.matcher(input);
		StringBuilder sb = new StringBuilder();
		int lastPosition = 0;
		while (m.find()) {
			sb.append(input.substring(lastPosition, m.start()));
			lastPosition = m.end();
		}
		sb.append(input.substring(lastPosition));
		String filteredString = sb.toString();

		return filteredString;
	}

	public static String removeArticles(String input) {
		Matcher m = ARTICLE_PATTERN.matcher(input);
		StringBuilder sb = new StringBuilder();
		int lastPosition = 0;
		int matchMark = 0;

		while (m.find()) {
			/*
			 * Position of the character just before the article.
			 */
			matchMark = m.start(GROUP_INDEX) - 1;

			if (matchMark >= 0) {
				if (matchMark != lastPosition) {
					/*
					 * When the article is preceded by whitespace, a whitespace at the last
					 * position is skipped so that no doubled whitespace remains.
					 */
					if (Character.isWhitespace(input.charAt(matchMark))) {
						if (Character.isWhitespace(input.charAt(lastPosition))) {
							lastPosition++;
						}
					}
				}
			}

			if (lastPosition < input.length()) {
				sb.append(input.substring(lastPosition, m.start(GROUP_INDEX)));
			}
			lastPosition = m.end(GROUP_INDEX);
		}

		// This handles the space after the last article. In "cat and dog", the match removes "and"
		// and keeps "cat ", and this step then skips the space at index 7, giving "cat dog".
		if (matchMark >= 0) {
			if (matchMark != lastPosition) {
				if (Character.isWhitespace(input.charAt(matchMark))) {
					if (lastPosition < input.length() && Character.isWhitespace(input.charAt(lastPosition))) {
						lastPosition++;
					}
				}
			}
		}

		if (lastPosition < input.length()) {
			sb.append(input.substring(lastPosition));
		}

		String filteredString = sb.toString();

		return filteredString;
	}
}
