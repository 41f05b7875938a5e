package twslaunch.jutils;

/**
 * A link in a panel: a {@link LinkLabel} with the text (or image tooltip) it is made with.
 */
public abstract class HyperlinkLabel extends LinkLabel {
  private static final long serialVersionUID = 1L;

  protected HyperlinkLabel(String text) {
    super(text);
  }
}
