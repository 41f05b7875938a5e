package toolkit.print;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/** Browse button: lets the user pick the HTML file, then enables Save for the new path. */
class AccountSpecs extends ActionBase {
  final PrintDialogBase owner;

  AccountSpecs(PrintDialogBase owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void onAction(ActionEvent e) {
    PrintDialogBase.accessChooseFile(owner);
    owner.updateButtons();
  }
}
