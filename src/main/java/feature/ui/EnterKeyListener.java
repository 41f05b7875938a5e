/*
 * Passes Enter key releases to the registry's handleEnter, but only when they come from the
 * registry's input component while it holds focus.
 */
package feature.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
  private final RendererRegistry $outer;

  EnterKeyListener(RendererRegistry fooBar) {
    this.$outer = fooBar;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    if (e.getKeyCode() != KeyEvent.VK_ENTER) {
      return;
    }
    if (e.getSource() != RendererRegistry.inputOf($outer) || !RendererRegistry.inputOf($outer).hasFocus()) {
      return;
    }
    $outer.handleEnter(e);
  }
}
