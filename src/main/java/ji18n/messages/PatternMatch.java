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

  Definition		getKey() {
    return getFirst();
  }
  Matcher		getMatchValue() {
    return getSecond();
  }

}
