package toolkit.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for the printer and HTML file choices: switches the buttons and file field over. */
class OutputChoiceListener implements ActionListener {
  final PrintDialogBase owner;

  OutputChoiceListener(PrintDialogBase owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.updateButtons();
  }
}
