package twslaunch.jutils;

/**
 * The action of a link in a message: the link's text (or "#name" target) and what clicking does.
 */
public abstract class LinkHandler {
  private final String text;

  protected LinkHandler(String text) {
    this.text = text;
  }

  /** The link's text or target. */
  public String getText() {
    return text;
  }

  /** Done when the link is clicked. */
  public abstract void onLinkClicked();
}
