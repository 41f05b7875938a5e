/*
 * Translates an input message into localized text by matching it against registered
 * regular-expression patterns and rewriting the matched key through a caller-supplied formatter.
 * Patterns are kept in two pairs of stores, each pair holding a prefix-searchable tree and a plain
 * list, chosen by RuntimeState.isCommon when a pattern is added. Matching tries the common stores
 * first and falls back to the complex ones, which may split a message into a leading match plus a
 * rest that is matched again recursively. The resulting match array is then turned into text by
 * substituting captured groups into each formatted key.
 */
package ji18n.messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import ji18n.messages.TagPattern.TagType;
import jutils.StringUtils;

/**
 * Holds mutable pattern stores with no synchronization, so adding, removing or clearing patterns
 * while another thread translates is not coordinated here.
 */
@Deprecated
public class MessageTranslator {

	/**
	 * Passed to every RuntimeState.create call, so all patterns in one translator are built with
	 * the same tag type.
	 */
	private final TagType tagType;

    /**
     * Tree stores are searched by MessageTree.find with the input text to get candidate patterns;
     * the lists hold patterns that are always tried in full.
     */
    private final MessageTree commonPatternTree = new MessageTree();
    private final List<RuntimeState> commonPatternList = new ArrayList<RuntimeState>();
    private final MessageTree complexPatternTree = new MessageTree();
    private final List<RuntimeState> complexPatternList = new ArrayList<RuntimeState>();
	
	/**
	 * The stores start empty, so translate returns null until addPattern has supplied patterns.
	 */
	public MessageTranslator(TagType tagType) {
	    this.tagType = tagType;
	}
	
	public void clear()
	{
		commonPatternTree.clear();
		commonPatternList.clear();
		complexPatternTree.clear();
		complexPatternList.clear();
	}
	
    public void addPattern(String value) {
        if (value == null || value.length() == 0) {
			return;
		}
        // Defaults to the common stores; a value for which isCommon is true goes to the complex
        // stores instead.
        List<RuntimeState> patternList = commonPatternList;
        MessageTree patternTree = commonPatternTree;
        if (RuntimeState.isCommon(value)) {
            patternList = complexPatternList;
            patternTree = complexPatternTree;
        }
        // A null result from create means the value yields no pattern and is silently ignored.
        RuntimeState pattern = RuntimeState.create(value, tagType, false);
        if (pattern == null) {
			return;
		}
        // patterns starting with a group or an escape, and the empty pattern, go to the list instead of the tree
        if (pattern.getPattern().pattern().startsWith("^(") || pattern.getPattern().pattern().startsWith("^\\")
        		|| "^$".equals(pattern.getPattern().pattern())
        		) {
            patternList.add(pattern);
        } else {
            patternTree.insert(new KeyedPattern(pattern));
        }
    }
	
    /**
     * Picks the store pair the same way addPattern does, so a value is looked up where it would
     * have been added.
     */
    public void removePattern(String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        List<RuntimeState> patternList = commonPatternList;
        MessageTree patternTree = commonPatternTree;
        boolean isSQL = RuntimeState.isCommon(value);
        if (isSQL) {
            patternList = complexPatternList;
            patternTree = complexPatternTree;
        }
        RuntimeState pattern = RuntimeState.create(value, tagType, false);
        if (pattern == null) {
            return;
        }
        if (pattern.getPattern().pattern().startsWith("^(") || pattern.getPattern().pattern().startsWith("^\\")) {
            // such patterns are never kept in the tree
        } else {
            if (patternTree.lookup(new KeyedPattern(pattern)) != null) {
                return;
            }
        }
        // Only the first list entry with an identical regex source is removed, and the loop
        // returns right away, so removing during iteration causes no
        // ConcurrentModificationException.
        for (RuntimeState p : patternList) {
            if (p
                .getPattern()
                .pattern()
                .equals(pattern
                    .getPattern()
                    .pattern()
                )
            ) {
                patternList.remove(p);
                return;
            }
        }
    }
	
	/**
	 * Throws NullPointerException on a null value, since replaceAll is called on it directly.
	 */
	public PatternMatch[] match(String value) {
        PatternMatch[] resultPatterns = null;
        List<PatternMatch> resultPatternList = new ArrayList<PatternMatch>();

        // replace new lines/tabs 
        value = value.replaceAll("\n"," ").replaceAll("\t", " ");
        // The mode is read before matching so that the later increment is based on the value
        // current at entry.
        int mode = RuntimeState.mode();
        
        // trying to match common patterns
        resultPatterns = matchCommonPatterns(value);
        if (resultPatterns == null || resultPatterns.length == 0) {
            // nothing matched, try again with an additional space
            value += ' ';
            resultPatterns = matchCommonPatterns(value);
        }
        if (resultPatterns != null) {
            resultPatternList.addAll(Arrays.asList(resultPatterns));
        }
        // Always returns an array, possibly empty, never null.
        resultPatterns = resultPatternList.toArray(new PatternMatch[resultPatternList.size()]);
        // advance the mode while recording
        if (StringUtils.shouldRecord()) {
        	RuntimeState.setMode(++mode);
        }
        return resultPatterns;
	}
	
    private PatternMatch[] matchCommonPatterns(String value) {
    	// Tree candidates for the value are tried before the list, and the first pattern that
    	// matches the whole value wins with a one-element result.
    	List<RuntimeState>[] lists = new List[] {commonPatternTree.find(value).getPatterns(), commonPatternList};
        for (List<RuntimeState> list : lists) {
            if (list != null) {
                for (RuntimeState pattern : list) {
                    Matcher matcher = pattern.getPattern().matcher(value);
                    if (matcher.matches()) {
                        PatternMatch[] resultPatterns = new PatternMatch[1];
                        resultPatterns[0] = new PatternMatch(pattern, matcher);
                        return resultPatterns;
                    }
                }
            }
        }
        // When no common pattern matches, the complex stores are tried, so a null result here
        // means neither group matched.
        return matchComplexPatterns(value);
    }
	
    private PatternMatch[] matchComplexPatterns(String value) {
        for (List<RuntimeState> patternList : new List[] {complexPatternTree.find(value).getPatterns(), complexPatternList}) {
            if (patternList != null) {
                for (RuntimeState pattern : patternList) {
                    Matcher matcher = pattern.getPattern().matcher(value);
                    if (!matcher.matches()) {
                        continue;
                    }
                    // The last capturing group is taken as the unmatched remainder; for example a
                    // match whose last group holds "next part" sends "next part" through
                    // matchCommonPatterns again.
                    String rest = matcher.group(matcher.groupCount());
                    // A blank remainder means the whole message is covered by this one pattern.
                    if ("".equals(rest.trim())) {
                        PatternMatch[] resultPatterns = new PatternMatch[1];
                        resultPatterns[0] = new PatternMatch(pattern, matcher);
                        return resultPatterns;
                    }
                    PatternMatch[] restPatterns = matchCommonPatterns(rest);
                    // If the remainder cannot be matched, the whole complex match fails and no
                    // later candidate is tried.
                    if (restPatterns == null) {
                        return null;
                    }
                    // The result keeps order: this pattern's match first, followed by the
                    // remainder's matches.
                    PatternMatch[] resultPatterns = new PatternMatch[restPatterns.length + 1];
                    resultPatterns[0] = new PatternMatch(pattern, matcher);
                    System.arraycopy(restPatterns, 0, resultPatterns, 1, restPatterns.length);
                    return resultPatterns;
                }
            }
        }
        return null;
    }
	
    /**
     * Decides which formatting branch formatResult uses.
     */
    private boolean hasWildcard(PatternMatch[] matches) {
        if (matches == null || matches.length == 0) {
            return false;
        }
        if (matches.length > 1) {
            // several matches always count as a wildcard match
            return true;
        } else if (matches[0].getMatcher().pattern().pattern().endsWith("(.*)")) {
            return true;
        }
        return false;
    }
	
    /**
     * Returns null when nothing matches or when the formatter yields null for any matched key.
     */
    public String translate(String value, ValueFormatter formatter) {
        PatternMatch[] matches = match(value);
        return formatResult(matches, formatter);
    }
	
    private String formatResult(PatternMatch[] matches, ValueFormatter formatter) {
        if (matches != null && matches.length != 0) {
            if (!hasWildcard(matches)) {
                // Only the first match is used in this branch, since hasWildcard is false only for
                // exactly one match.
                String keyValue = formatter.format(matches[0].getEntry().getKey());
                if (keyValue == null) {
                    return null;
                }
                if (matches[0].getMatcher().groupCount() == 0) {
                    StringBuffer replacement = new StringBuffer();
                    replacement.append(keyValue);
                    String replacementText = matches[0].getReplacement();
                    if (StringUtils.isBlank(replacementText)) {
                        replacement.append(matches[0].getReplacement());
                    }
                    return replacement.toString(); 
                } else {
                    StringBuffer replacement = new StringBuffer(keyValue);
                    // Each group reference is replaced at its first occurrence only; for keyValue
                    // "Found $1 files" and group 1 equal to "3", the result is "Found 3 files".
                    for (int i = 1; i <= matches[0].getMatcher().groupCount(); i++) {
                        String groupRef = "$" + i;
                        int lex = indexOfGroupRef(replacement, groupRef, 0);
                        if (lex >= 0)
                            replacement.replace(lex, lex + groupRef.length(), matches[0].getMatcher().group(i));
                    }
                    String replacementText = matches[0].getReplacement();
                    if (StringUtils.isBlank(replacementText))
				    	replacement.append(matches[0].getReplacement());
                    return replacement.toString();
                }
            } else {
				StringBuffer replacement = new StringBuffer();
				for (PatternMatch match : matches) {
					String keyValue = formatter.format(match.getEntry().getKey());
					if (keyValue == null) {
						return null;
					}
					StringBuffer subreplacement = new StringBuffer(keyValue);
					// every group but the last one is substituted
					for (int i = 1; i < match.getMatcher().groupCount(); i++) {
	                    String groupRef = "$" + i;
	                    int lex = indexOfGroupRef(subreplacement, groupRef, 0);
	                    if (lex >= 0) {
							subreplacement.replace(lex, lex + groupRef.length(), match.getMatcher().group(i));
	                    }
					}
					// Each match's rewritten key is concatenated with no separator.
					replacement.append(subreplacement);
				}
				return replacement.toString();
            }
        }
        return null;
    }
	
	// finds seek where it is not followed by another digit, also after one ',', '.' or '/'
	private int indexOfGroupRef(StringBuffer input, String seek, int fromIndex) {
		int index = -1;
		// Returns -1 when seek does not occur from fromIndex on.
		fromIndex = input.indexOf(seek, fromIndex);
		if (fromIndex >= 0) {
			try {
				char c = input.charAt(fromIndex + seek.length());
				// Skips a reference directly followed by a digit, so "$1" does not match inside
				// "$12", and searches again past it.
				if (Character.isDigit(c)) {
					return indexOfGroupRef(input, seek, fromIndex + seek.length());
				}
				// After one ',', '.' or '/' the following character is checked instead; for "$1.5
				// and $1" with seek "$1", the hit at 0 is skipped because of '5', and the search
				// moves on to index 9.
				if (c == ',' || c == '.' || c == '/')
					c = input.charAt(fromIndex + seek.length() + 1);
				if (Character.isDigit(c)) {
					index = indexOfGroupRef(input, seek, fromIndex + seek.length() + 1);
				} else {
					index = fromIndex;
				}
			} catch (IndexOutOfBoundsException e) {
				// the reference reaches the end of the buffer
				index = fromIndex;
			}
		}
		return index;
	}
	
	@Override
	public String toString() {
		// The labels in this string differ from the field names, so output from it does not match
		// the fields by name.
		return "MessageTranslator [m_commonPatternTree=" + commonPatternTree
				+ ", m_commonPatternList=" + commonPatternList
				+ ", m_complexPatternTree=" + complexPatternTree
				+ ", m_complexPatternList=" + complexPatternList + "]";
	}
	
	/**
	 * Writes to standard output: the summary from toString, followed by the dump of each tree,
	 * common first.
	 */
	public void printTrees()
	{
		System.out.println(this.toString());
		commonPatternTree.dump();
		complexPatternTree.dump();
	}
}
