package twslaunch.jutils;

/**
 * The action of a link in an html pane, found by the link's text or "#name" target; a kind of
 * LinkHandler, so panes built for link handlers take it.
 */
public abstract class holidaysKey extends LinkHandler {

  protected holidaysKey(String text) {
    super(text);
  }
}
