package toolkit.print;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/** Cancel button: hides the print dialog without printing. */
class MouseHandler extends ActionBase {
  final PrintDialogBase owner;

  MouseHandler(PrintDialogBase owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void onAction(ActionEvent e) {
    PrintDialogBase.accessHideDialog(owner);
  }
}
