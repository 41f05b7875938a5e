/*
 * Fixed set of conjunctions, each holding its display text and a one-character journal code.
 * codeFor gives the code to write, and fromCode turns a code back into a constant. VALUES holds
 * only AND and OR, so fromCode checks NONE separately.
 */
package trader.alert.data;

import ji18n.Language;

import trader.common.FixParseException;

public class Conjunction {

  public static final Conjunction AND = new Conjunction(Language.translate("and"), 'a');
  public static final Conjunction OR = new Conjunction(Language.translate("or"), 'o');
  public static final Conjunction NONE = new Conjunction("none", 'n');

  public static final Conjunction[] VALUES = {AND, OR};

  private final String text;
  private final char code;

  private Conjunction(String text, char code) {
    this.text = text;
    this.code = code;
  }

  @Override
  public final String toString() {
    return text;
  }

  /**
   * The first condition always writes NONE's code. For example, OR.codeFor(true) gives 'n' and
   * OR.codeFor(false) gives 'o'.
   */
  public final char codeFor(boolean first) {
    return first ? NONE.code : code;
  }

  public static Conjunction fromCode(char fix) throws FixParseException {
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].code == fix) {
        return VALUES[i];
      }
    }
    if (fix == NONE.code)
      return NONE;

    // Any character other than 'a', 'o' or 'n', for example 'x', ends up here.
    throw new FixParseException("can't recognize fix [" + fix + "]");
  }

}
