package twslaunch.jutils;

/**
 * The action of a link in an HTML message.
 */
public interface HtmlLinkHandler {
  void onLinkClicked();
}
