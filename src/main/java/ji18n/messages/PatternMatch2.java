/*
 * Holds the outcome of MessageSet.findMatch: the matched RuntimeState and its Matcher, which stays
 * in the matched state so groups can be read.
 */
package ji18n.messages;

import java.util.regex.Matcher;

public class PatternMatch2 {
  private RuntimeState pattern;
  private Matcher matcher;

  public RuntimeState getPattern() {
    return pattern;
  }

  public Matcher getMatcher() {
    return matcher;
  }

  public String getRemainder() {
    return remainder;
  }

  /**
   * Null when the whole text matched. Otherwise it holds the text after the matched start, which
   * substituteGroups appends unchanged.
   */
  private String remainder;

  public PatternMatch2(RuntimeState pattern, Matcher matcher) {
    this(pattern,matcher,null);
  }
  public PatternMatch2(RuntimeState pattern, Matcher matcher, String remainder) {
    this.pattern = pattern;
    this.matcher = matcher;
    this.remainder = remainder;
  }

  @Override
  public String toString() {
    return pattern.toString();
  }
}
