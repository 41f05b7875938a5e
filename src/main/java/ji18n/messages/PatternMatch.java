package ji18n.messages;

import java.util.regex.Matcher;

import jutils.data.Pair;

/**
 * Pairs a matched Definition with its Matcher and the DefinitionTranslator that produced it.
 */
class PatternMatch extends Pair<Definition,Matcher> {

  final DefinitionTranslator owner;

  PatternMatch(DefinitionTranslator owner, Definition totalTagPattern,Matcher m) {
    super(totalTagPattern,m);
    this.owner=owner;
  }

  PatternMatch(Definition definition, Matcher m) {
    this(null, definition, m);
  }

  Definition		getEntry() {
    return getFirst();
  }

  TagPattern		getTagPattern() {
    return (TagPattern) getFirst();
  }

  Matcher		getMatcher() {
    return getSecond();
  }

  /** The text after the matched start; empty when the whole text matched. */
  String		getReplacement() {
    Matcher m = getSecond();
    if (m.end() >= m.regionEnd()) {
      return "";
    }
    // replaceFirst resets the matcher, so the leading match is found again afterwards
    String rest = m.replaceFirst("");
    m.reset();
    m.lookingAt();
    return rest;
  }

  Definition		getKey() {
    return getFirst();
  }
  Matcher		getMatchValue() {
    return getSecond();
  }

}
