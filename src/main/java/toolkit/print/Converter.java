package toolkit.print;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Print (or Save) button: brings the content up to date, then saves it to the chosen file when
 * HTML output is selected or prints it otherwise; the dialog closes only when that succeeded.
 */
class Converter extends ActionBase {
  final PrintDialogBase owner;

  Converter(PrintDialogBase owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void onAction(ActionEvent e) {
    PrintDialogBase.accessClosePreview(owner);
    boolean done = PrintDialogBase.accessRadioButton(owner).isSelected()
        ? PrintDialogBase.accessHasFileSelected(owner)
        : PrintDialogBase.accessPrintDocument(owner);
    if (done) {
      PrintDialogBase.accessHideDialog(owner);
    }
  }
}
