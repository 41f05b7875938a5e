package jtoolbar;

import javax.swing.plaf.ComponentUI;

import veldaren.plaf.ToolbarComponentUI;

/** Makes the UIs of toolbar entries. */
final class ButtonUiFactory {

  private ButtonUiFactory() {
  }

  /** The plain entry UI: transparent with a small margin; a new instance on every call. */
  static ComponentUI getDefaultUI() {
    return ToolbarComponentUI.createUI(null);
  }
}
