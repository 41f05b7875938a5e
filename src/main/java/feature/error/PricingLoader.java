package feature.error;

import java.awt.event.ActionEvent;
import java.io.File;

import trader.action.ActionBase;

/**
 * Button action that sends the report: the report file goes to the outbox, a chosen "always send"
 * option is kept for later reports, and the dialog is disposed.
 */
class PricingLoader extends ActionBase {

    final UploaderDialog dialog;

    final File callback;

    PricingLoader(UploaderDialog dialog, String name, File file) {
        super(name);
        this.dialog = dialog;
        callback = file;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (UploaderDialog.getCheckBox(dialog).isSelected()) {
                ReportSender.setAlwaysSend(true);
            }
            ReportSender.deliver(callback, dialog.getTitle());
        } catch (Exception ex) {
            UploaderDialog.getLogger().catching(ex);
        }
        // Runs even when sending throws, so the dialog closes in every case.
        dialog.dispose();
    }
}
