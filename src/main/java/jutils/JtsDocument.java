package jutils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of a number field: takes only what makes a number (digits, a decimal point when
 * allowed, a leading minus when allowed), up to a maximum length. Keywords (e.g. "MKT") are taken
 * as they are.
 */
public class JtsDocument extends PlainDocument {
  private static final long serialVersionUID = 1L;

  private int maxLength = Integer.MAX_VALUE;
  private boolean decimalAllowed = true;
  private boolean acceptNegative;
  private boolean allowLeadingMinus;
  private final Set<String> keywords = new LinkedHashSet<>();

  public JtsDocument() {
  }

  public JtsDocument(int maxLength) {
    setMaxLength(maxLength);
  }

  @Override
  public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
    if (text == null || text.isEmpty()) {
      return;
    }
    String current = getText(0, getLength());
    String next = current.substring(0, offset) + text + current.substring(offset);
    if (next.length() <= maxLength && isAcceptable(next)) {
      super.insertString(offset, text, attributes);
    }
  }

  /** True when the whole text is a keyword (or the start of one) or a number the settings allow. */
  protected boolean isAcceptable(String text) {
    for (String k : keywords) {
      if (!k.isEmpty() && k.toUpperCase().startsWith(text.toUpperCase())) {
        return true;
      }
    }
    boolean point = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '-' && i == 0 && (acceptNegative || allowLeadingMinus)) {
        continue;
      }
      if (c == '.' && decimalAllowed && !point) {
        point = true;
        continue;
      }
      if (c == ',' && !point) {
        continue;
      }
      if (!Character.isDigit(c)) {
        return false;
      }
    }
    return true;
  }

  private transient Object valueSource;

  /** The caret editors of the document use: the default caret. */
  public javax.swing.text.Caret createCaret() {
    return new javax.swing.text.DefaultCaret();
  }

  /** Records what the values typed into the document mean (a spinner's value source). */
  public void setValueSource(Object source) {
    this.valueSource = source;
  }

  /** The value source set for the document; null when none was set. */
  public Object getValueSource() {
    return valueSource;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength <= 0 ? Integer.MAX_VALUE : maxLength;
  }

  public void setDecimalAllowed(boolean allowed) {
    decimalAllowed = allowed;
  }

  public void setAcceptNegative(boolean accept) {
    acceptNegative = accept;
  }

  public void setAllowLeadingMinus(boolean allow) {
    allowLeadingMinus = allow;
  }

  /** Texts taken as they are besides numbers. */
  public Set<String> getKeywords() {
    return keywords;
  }

  public void setKeywords(Collection<String> values) {
    if (values != keywords) {
      keywords.clear();
      if (values != null) {
        keywords.addAll(values);
      }
    }
  }

  public void setExtraValues(Collection<String> values) {
    setKeywords(values);
  }
}
