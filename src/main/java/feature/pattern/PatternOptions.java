/*
 * Mutable, chainable match settings: a result limit, prefix, suffix and whole-word flags,
 * negation, a case flag and a compiled regex. Each setter returns the same instance, so calls can
 * be chained. The regex can be set directly or built from a word list. Whichever of setPattern or
 * a non-empty withWords runs last decides the pattern.
 */
package feature.pattern;

import java.util.regex.Pattern;

public class PatternOptions {
	
	public static final int MATCH_WORD_FLAG = 0x02;
	
	/**
	 * Starts at the largest int until setLimit changes it.
	 */
	private int limit = Integer.MAX_VALUE;
	private boolean prefixMatch;
	private boolean suffixMatch;
	private boolean wholeWord;
	private boolean negated;
	private boolean ignoreCase;
	private Pattern pattern;
	
	public int getLimit() {
		return limit;
	}

	public boolean isPrefixMatch() {
		return prefixMatch;
	}

	public boolean isSuffixMatch() {
		return suffixMatch;
	}
	
	public boolean isWholeWord() {
		return wholeWord;
	}

	public boolean isNegated() {
		return negated;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}
	
	/**
	 * Words are quoted and joined with '|', so each matches only itself. A null or empty array keeps
	 * the current pattern.
	 */
	public PatternOptions withWords(String...strings) {
		String filterString = null;
		if( strings!=null ) {
			for( String string : strings ) {
				// Quoting makes regex metacharacters literal, so {"a.b","c"} gives \Qa.b\E|\Qc\E.
				filterString = filterString==null? Pattern.quote(string) : filterString + "|" + Pattern.quote(string);
			}
		}
		if( filterString!=null ) {
			// The words form group 2, with group 1 being the input start, a possessive run of
			// non-word characters or the previous match end (\G), and group 3 being the input end
			// or a non-word run, so "cat" is found in "a cat!" but not in "concat". This regex is
			// always case-insensitive, whatever ignoreCase holds.
			pattern = Pattern.compile("(\\A|\\W++|\\G)("+filterString+")(\\z|\\W++)",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);			
		}
		return this;
	}
	
	public PatternOptions setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public PatternOptions setPrefixMatch(boolean prefixMatch) {
		this.prefixMatch = prefixMatch;
		return this;
	}

	public PatternOptions setSuffixMatch(boolean suffixMatch) {
		this.suffixMatch = suffixMatch;
		return this;
	}
	
	public PatternOptions setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
		return this;
	}
	
	public PatternOptions setNegated(boolean negated) {
		this.negated = negated;
		return this;
	}

	public PatternOptions setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		return this;
	}

	public PatternOptions setPattern(Pattern pattern) {
		this.pattern = pattern;
		return this;
	}
	
}
