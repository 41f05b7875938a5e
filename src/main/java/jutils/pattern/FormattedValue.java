package jutils.pattern;

/**
 * A value already formatted for display, with a mark of whether it is a money amount (and so
 * shown after a currency label) or a plain figure.
 */
public final class FormattedValue {

  private final String m_text;
  private final boolean m_monetary;

  public FormattedValue(String text, boolean monetary) {
    m_text = text == null ? "" : text;
    m_monetary = monetary;
  }

  /** Whether the text is a money amount. */
  public boolean isMonetary() {
    return m_monetary;
  }

  /** The formatted text. */
  @Override
  public String toString() {
    return m_text;
  }
}
