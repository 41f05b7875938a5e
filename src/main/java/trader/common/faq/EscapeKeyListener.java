/*
 * Disposes its AccountSpecs dialog on key release; when AccountSpecs state is present, only a
 * released Escape on a visible dialog closes it.
 */
package trader.common.faq;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener
  extends KeyAdapter
{
  final AccountSpecs dialog;

  EscapeKeyListener( AccountSpecs dialog ){ this.dialog = dialog; }

  @Override
  public void keyReleased( KeyEvent paramKeyEvent )
  {
    int[] arrayOfInt = AccountSpecs.getState();
    int i = paramKeyEvent.getKeyCode();
    if (arrayOfInt != null)
    {
      // only Escape closes a visible dialog
      if (i != 27)
        return;
      // The key code variable is reused as a flag, 1 when visible and 0 when hidden, so a hidden
      // dialog returns below.
      i = dialog.isVisible() ? 1 : 0;
    }
    if (i == 0)
      return;
    dialog.dispose();
  }
}
