package toolkit.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the content options a dialog adds in its extra panel: marks the content stale, so
 * the next preview or print rebuilds it, and updates the buttons.
 */
class ContentOptionListener implements ActionListener {
  final PrintDialogBase owner;

  ContentOptionListener(PrintDialogBase owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.ready = true;
    owner.updateButtons();
  }
}
