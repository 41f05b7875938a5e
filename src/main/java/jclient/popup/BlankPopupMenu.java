package jclient.popup;

import java.awt.Component;
import java.awt.Point;

/**
 * The popup of a table row that holds no order. It has no order items of its own: once
 * registered, it carries the items that selectors attach to it.
 */
public class BlankPopupMenu extends BasePopupMenu {

  public BlankPopupMenu() {
    super();
  }

  /** Shows the menu at the point, in the invoker's coordinates. */
  public void showAt(Component invoker, Point at) {
    if (at == null) {
      showAt(invoker);
      return;
    }
    getPopup().show(invoker, at.x, at.y);
  }
}
