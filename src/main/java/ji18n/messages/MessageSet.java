/*
 * Holds an ordered list of compiled message patterns built from bundle keys of one tag type, and
 * translates incoming text by the first pattern that matches it. Keys enter through addPattern.
 * Keys without this set's tag are dropped, and compile errors are collected as failures instead of
 * being thrown. Each lookup first strips an optional tag prefix such as "UAB: ", a trailing
 * newline and, when asked, a trailing ": " or ", " separator, then calls findMatch.
 * translateFormatted also puts those pieces back around the substituted result. The pattern list
 * is shared state, so additions and removals change every later lookup.
 */
package ji18n.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jutils.StringUtils;

public class MessageSet {
  /**
   * findMatch searches this list in insertion order, so an earlier pattern wins over a later one
   * that also matches.
   */
  private final List<RuntimeState> patterns = new ArrayList<>();
  /**
   * Grows on each failed addPattern until clearFailures is called; getFailures returns this same
   * list, not a copy.
   */
  private final List<ji18n.messages.TranslationError> failures = new ArrayList<>();
  private final ji18n.messages.TagPattern.TagType tagType;

  /**
   * Attached to each recorded failure; the one-argument constructor uses "debug".
   */
  private final String context;
  public List<ji18n.messages.TranslationError> getFailures() {
    return failures;
  }
  public MessageSet(ji18n.messages.TagPattern.TagType type) {
    this(type,"debug");
  }
  public MessageSet(ji18n.messages.TagPattern.TagType tagType,String context) {
    this.tagType = tagType;
    this.context=context;
  }
  /** Adds a pattern read from a message bundle key. */
  public void addDefinition(String key) {
    addPattern(key);
  }

  public void clearPatterns() {
    patterns.clear();
  }

  public void clearFailures() {
    failures.clear();
  }

  public void addPattern(String pattern) {
    try {
      // Unless the mode has been set to 0, empty keys are skipped here.
      if(RuntimeState.getMode()==0 || StringUtils.isNotEmpty(pattern)) {
        // create returns null for a key that lacks this set's tag, so such keys are ignored rather
        // than counted as failures.
        RuntimeState simpleMessage = RuntimeState.create(pattern, tagType, true);
        if (simpleMessage != null) {
          patterns.add(simpleMessage);
        }
      }
    }catch(Exception x){
      // Any exception while compiling, such as an invalid regex, is recorded with the key and
      // context, so one bad key does not stop the rest of a bundle from loading.
      failures.add(new ji18n.messages.TranslationError(pattern,x,context));
    }
  }

  /**
   * Matches a leading tag like "UAB1: " or "DUX: ": an optional D, a U, one or more capitals or
   * digits, then a colon and a space.
   */
  private static final Pattern tagPrefixPattern = Pattern.compile("^D?U[A-Z0-9]+: ");

  /**
   * Compiles the key the same way addPattern does, then removes the first stored pattern whose
   * regex text equals the new one.
   */
  public void removePattern(String pattern) {
    int m_ = RuntimeState.modeOffset();
    if(m_!=0 || StringUtils.isNotEmpty(pattern)) {
        RuntimeState simpleMessage = RuntimeState.create(pattern, tagType, true);
        if (simpleMessage != null) {
          for (RuntimeState p : this.patterns) {
            if (StringUtils.equals(p.getPattern().pattern(), simpleMessage.getPattern().pattern())) {
              if (m_ == 0) {
                patterns.remove(p);
              }
              // Leaving the loop right after remove avoids a ConcurrentModificationException from
              // the for-each iterator, and it removes only one of several duplicates.
              break;
            }
            if (m_ != 0) {
              break;
            }
          }
        }
    }
  }

  /**
   * Returns null when no pattern matches. A full match carries no remainder. A pattern that
   * matches only the start of the text yields the rest as remainder: "^Saved" against "Saved
   * twice" leaves " twice".
   */
  public PatternMatch2 findMatch(String trimmed) {
    if (patterns != null) {
      for (RuntimeState p : patterns) {
        try {

            Matcher m = p.getPattern().matcher(trimmed);
            if (m.matches()) {
              return new PatternMatch2(p, m);
            } else if (m.lookingAt()) {
              String remainder = trimmed.substring(m.group().length(), trimmed.length());
              return new PatternMatch2(p, m, remainder);
            }
        } catch (Exception error2) {
          // An exception in one pattern ends the whole search with null instead of trying the
          // later patterns.
          StringUtils.logError("Error in SimpleMessageTranslator.matcher(): " + error2.getClass() + ": " + error2.getMessage() + ". Pattern" + (p == null ? " is NULL" : (": " + p)));
          return null;
        }
      }
    }
    return null;

  }



  /**
   * Returns the formatter's output for the matched key source, without substituting groups. It
   * gives null when nothing matches or the formatter returns null, and empty for empty input.
   */
  public String translateMatch(String text, ValueFormatter format, boolean needSeparator) {
    if (StringUtils.isEmpty(text)) {
      return StringUtils.EMPTY;
    }
    Matcher prefixMatcher = tagPrefixPattern.matcher(text);
    String prefix = prefixMatcher.lookingAt() ? prefixMatcher.group() : null;

    if (StringUtils.isNotEmpty(prefix)) {
      text = text.substring(prefix.length(), text.length());
      // The trailing newline is stripped only when a tag prefix was present.
      boolean hasNewline = !text.isEmpty() && text.charAt(text.length() - 1) == '\n';
      if (hasNewline) {
        text = text.substring(0, text.length() - 1);
      }
    }
    String separator = needSeparator ? separatorFor(text) : StringUtils.EMPTY;
    if (StringUtils.isNotEmpty(separator)) {
      text = text.substring(0, text.length() - separator.length());
    }

    PatternMatch2 match = findMatch(text);
    if (match != null) {
      String text2 = format.format(match.getPattern().getSource());
      if (text2 == null) {
        return null;
      }
      return text2;
    }
    return null;
  }


  /**
   * Same stripping as translateMatch, but returns the matched pattern's source key unformatted.
   */
  public String lookupRaw(String text, boolean needSeparator) {
    int m_ = RuntimeState.modeOffset();
    if(m_==0) {
      if (StringUtils.isEmpty(text)) {
        return StringUtils.EMPTY;
      }
    }
    Matcher prefixMatcher = tagPrefixPattern.matcher(text);
    String prefix;
    if(m_==0) {
      prefix = prefixMatcher.lookingAt() ? prefixMatcher.group() : null;
    }else{
      prefix=prefixMatcher.group();
    }
    if (StringUtils.isNotEmpty(prefix)) {
      text = text.substring(prefix.length(), text.length());
      boolean hasNewline = !text.isEmpty() && text.charAt(text.length() - 1) == '\n';
      if (hasNewline) {
        text = text.substring(0, text.length() - 1);
      }
    }
    String separator = needSeparator ? separatorFor(text) : StringUtils.EMPTY;
    if (StringUtils.isNotEmpty(separator)) {
      text = text.substring(0, text.length() - separator.length());
    }
    PatternMatch2 match = findMatch(text);
    if (match == null) {
      return null;
    } else {
      return match.getPattern().getSource();
    }
  }

  public String translate(String text, ValueFormatter format) {
    return translateFormatted(text, format, false);
  }

  /**
   * Example: "UAB: Saved, \n" with needSeparator loses the prefix "UAB: ", the newline and ", ",
   * leaving "Saved". If that is substituted to "Gespeichert", the result is "UAB: Gespeichert,
   * \n". With no match, the original input is returned unchanged rather than null.
   */
  public String translateFormatted(String text, ValueFormatter format, boolean needSeparator) {
    if (StringUtils.isEmpty(text)) {
      return StringUtils.EMPTY;
    }
    // Kept so the untouched input, prefix and newline included, can be returned when nothing
    // matches.
    String originalText = text;
    Matcher prefixMatcher = tagPrefixPattern.matcher(text);
    String prefix = prefixMatcher.lookingAt() ? prefixMatcher.group() : null;
    boolean hasNewline=false;
    if (StringUtils.isNotEmpty(prefix)) {
      text = text.substring(prefix.length(), text.length());
      hasNewline = !text.isEmpty() && text.charAt(text.length() - 1) == '\n';
      if (hasNewline) {
        text = text.substring(0, text.length() - 1);
      }
    }
    String separator = needSeparator ? separatorFor(text) : StringUtils.EMPTY;
    if (StringUtils.isNotEmpty(separator)) {
      text = text.substring(0, text.length() - separator.length());
    }
    String newText = substituteGroups(text, format);
    if (newText == null) {
      newText = originalText;

    }else {
      newText = newText + separator;
      if (hasNewline) {
        newText += '\n';
      }
      if (StringUtils.isNotEmpty(prefix)) {
        newText = prefix + newText;
      }
    }
    return newText;
  }

  /**
   * replaces references to groups like $1, $2 in the translated text with matched values
   */
  public String substituteGroups(String text, ValueFormatter format) {
    // Stays null when no pattern matches or the formatter returns null; the method then returns
    // null.
    StringBuilder res = null;
    PatternMatch2 match = findMatch(text);
    if (match != null) {
      // The template is the formatter's output for the matched key source, and its $N references
      // are filled from the groups this text produced.
      String text2 = format.format(match.getPattern().getSource());
      if (text2 != null) {
        res = new StringBuilder();
        // buf holds the digits after a pending '$'. Null means no reference is open; an empty
        // builder means a '$' was just read.
        StringBuilder buf = null;
        boolean finishButReplacyBuf = false;
        boolean startBuf = false;
        // Runs one step past the end so that a reference at the very end, as in "Hello $1", is
        // flushed by the else branch.
        for (int i = 0; i <= text2.length(); i++) {
          char ch = 0;
          if (i < text2.length()) {
            char c = text2.charAt(i);
            switch (c) {
              case '$':
                if (buf == null) {
                  startBuf = true;
                } else {
                  if (buf.length() > 0) {
                    finishButReplacyBuf = true;
                    startBuf = true;
                  } else {
                    // A '$' directly after another '$' is copied as a literal character.
                    ch = c;
                  }
                }
                break;
              case '.':
              case '/':
              case ',':
                if (buf != null) {
                  if (buf.length() > 0) {
                    // A digit after the punctuation, as in "$1.5", makes the reference stay as the
                    // literal "$1". By contrast, "$1, x" replaces $1 and keeps ", x".
                    if ((i + 1 < text2.length()) && Character.isDigit(text2.charAt(i + 1))) {
                      res.append('$').append(buf.toString());
                      buf = null;
                    } else {
                      finishButReplacyBuf = true;
                    }
                  } else {
                    // A '$' followed directly by this punctuation is not a reference and is
                    // written back as is.
                    res.append('$');
                    buf = null;
                  }
                }
                ch = c;
                break;

              default:
                if (Character.isDigit(c)) {
                  if (buf != null) {
                    buf.append(c);
                  } else {
                    ch = c;
                  }
                } else {
                  if (buf != null) {
                    if (buf.length() > 0) {
                      finishButReplacyBuf = true;
                    } else {
                      res.append('$');
                      buf = null;
                    }
                  }
                  ch = c;
                }
            }
          } else {
            finishButReplacyBuf = true;
          }
          if (finishButReplacyBuf && buf != null && buf.length() > 0) {
            // processing buf
            String newS = null;
            finishButReplacyBuf = false;
            int groupIndex = StringUtils.toInt(buf.toString());
            // A group number beyond the pattern's group count is left as the literal "$N". $0
            // gives the whole matched text as Matcher group 0.
            if (groupIndex <= match.getMatcher().groupCount()) {
              newS = replaceGroup(match.getPattern().getSource(), buf.toString(), match.getMatcher().group(groupIndex));
            } else {
              newS = '$' + buf.toString();
            }
            // A null from replaceGroup drops the reference from the output.
            res.append(newS == null ? StringUtils.EMPTY : newS);
            buf = null;

          }
          if (ch != 0) {
            res.append(ch);
          }
          if (startBuf) {
            buf = new StringBuilder();
            startBuf = false;
          }
        }
        // Text after a prefix-only match is appended untranslated.
        if (StringUtils.isNotEmpty(match.getRemainder()))
          res.append(match.getRemainder());
      }
    }
    return res != null ? res.toString() : null;

  }

  /**
   * Returns the value inserted for a group reference; by default the matched text.
   */
  public String replaceGroup(String originalString, String groupNumber, String match) {
    // Override point: it receives the key source, the reference digits and the group's text.
    // Returning null removes the reference.
    return match;
  }


  /**
   * Returns ": " or ", " when the text ends with exactly that pair, so "Name: " gives ": ".
   * Anything else, including a one-character text, gives empty.
   */
  public static String separatorFor(String text) {
    if (StringUtils.isEmpty(text)) {
      return StringUtils.EMPTY;
    }
    if (text.length() > 1 && text.charAt(text.length() - 1) == ' ') {
      if (text.charAt(text.length() - 2) == ':') {
        return ": ";
      }
      if (text.charAt(text.length() - 2) == ',') {
        return ", ";
      }
    }
    return StringUtils.EMPTY;
  }

  @Override
  public String toString() {
    return "SimpleMessageTranslator [m_patterns=" + patterns + "]";
  }


}
