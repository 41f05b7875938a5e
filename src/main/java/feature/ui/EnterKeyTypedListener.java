/*
 * Activates the divider when Enter is typed with no modifier keys held; Enter typed with any
 * modifier, such as Shift, is ignored.
 */
package feature.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyTypedListener extends KeyAdapter {
  private final DividerComponent $outer;

  EnterKeyTypedListener(DividerComponent fooBar) {
    this.$outer = fooBar;
  }

  @Override
  public void keyTyped(KeyEvent k) {
    if (k.getModifiers() != 0) {
      return;
    }
    if (k.getKeyChar() == '\n') {
      $outer.activate();
    }
  }
}
