package jutils;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item of an action or a text, that can take its text from a tag while being built.
 */
public class ActionMenuItem extends JMenuItem {
  private static final long serialVersionUID = 1L;

  public ActionMenuItem(String text) {
    super(text);
  }

  public ActionMenuItem(Action action) {
    super(action);
  }

  /** Takes the tag's text as the item's text; with keepAccelerator the action's accelerator stays shown. */
  public ActionMenuItem withTag(Object tag, boolean keepAccelerator) {
    setText(StringUtils.toMenuLabel(tag));
    if (!keepAccelerator) {
      setAccelerator(null);
    }
    return this;
  }

  /** The finished item. */
  public JMenuItem build() {
    return this;
  }
}
