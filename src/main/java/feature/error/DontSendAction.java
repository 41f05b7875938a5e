/*
 * Handles the user's choice not to send an error report. When the shared key is set, it either
 * schedules a delayed task (debug mode) or deletes the report file, then logs any failure. Finally
 * it disposes the uploader dialog.
 */
package feature.error;

import java.awt.event.ActionEvent;
import java.io.File;

import jutils.StringUtils;

import trader.action.ActionBase;

import twslaunch.jutils.thread.DelayedTask;

class DontSendAction extends ActionBase {

    final UploaderDialog dialog;

    final File callback;

    DontSendAction(UploaderDialog dialog, String name, File file) {
        super(name);
        this.dialog = dialog;
        callback = file;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String key = ProblemReportDialog.getKey();

        try {

            boolean debug = StringUtils.isDebugMode();
            if (key != null) {

                // In debug mode the report file is kept and a delayed task is scheduled instead.
                if (debug) {
                    DelayedTask.execute(60000, new Flags(this));
                } else {
                    callback.delete();
                }
            }

        } catch (Exception ex) {
            UploaderDialog.getLogger().catching(ex);
        }
        // Disposal sits outside the try, so the dialog closes even when the delete or the
        // scheduling throws.
        dialog.dispose();
    }

}
