package veldaren.spinner;

import java.util.LinkedHashSet;
import java.util.Set;

import jutils.JtsDocument;

/**
 * Text of a share count: digits (and a decimal point where fractions are allowed), plus the
 * extra characters of allowedCharacters, such as a currency label and "K" for face values.
 */
public class ShareDigitsDocument extends JtsDocument {

  private static final long serialVersionUID = 1L;

  private final Set<String> allowed = new LinkedHashSet<>();

  public ShareDigitsDocument(final int maxLength, final boolean decimalAllowed) {
    super(maxLength);
    setDecimalAllowed(decimalAllowed);
  }

  /** The extra characters the document takes; callers change the set in place. */
  public static Set<String> allowedCharacters(final ShareDigitsDocument document) {
    return document.allowed;
  }

  @Override
  protected boolean isAcceptable(final String text) {
    String rest = text;
    for (final String s : allowed) {
      if (!s.isEmpty()) {
        rest = rest.replace(s, "").replace(s.toLowerCase(), "");
      }
    }
    if (!rest.equals(text)) {
      rest = rest.trim();
    }
    return super.isAcceptable(rest);
  }
}
