package toolkit.print;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/** Preview button: brings the content up to date and shows its pages. */
class SummaryModel extends ActionBase {
  final PrintDialogBase owner;

  SummaryModel(PrintDialogBase owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void onAction(ActionEvent e) {
    PrintDialogBase.accessClosePreview(owner);
    PrintDialogBase.accessPrintPages(owner);
  }
}
