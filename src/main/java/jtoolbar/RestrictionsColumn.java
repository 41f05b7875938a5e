package jtoolbar;

import javax.swing.Icon;

import trader.action.WindowAction;

/** Main button of a mosaic toolbar entry, drawn with the mosaic colors. */
class RestrictionsColumn extends RestrictedItem {

  RestrictionsColumn(ToolbarButton owner, WindowAction action, String text, Icon icon) {
    super(owner, action, text, icon);
  }

  @Override
  public void applyStyle() {
    super.applyStyle();
    // The mosaic toolbar paints the background itself, so the button shows it through.
    setContentAreaFilled(true);
  }
}
