package trader.order.confirm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a confirmation dialog: Escape cancels it, Enter confirms it and closes it when the
 * confirmation is accepted.
 */
class DialogKeyListener extends KeyAdapter {
  final BaseConfirmDialog dialog;

  DialogKeyListener(BaseConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
    case KeyEvent.VK_ESCAPE:
      e.consume();
      dialog.onCancel();
      break;
    case KeyEvent.VK_ENTER:
      e.consume();
      if (dialog.onOk()) {
        dialog.dispose();
      }
      break;
    default:
      break;
    }
  }
}
