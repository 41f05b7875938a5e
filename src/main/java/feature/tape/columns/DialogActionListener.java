/*
 * Handles clicks from the OK and Cancel buttons of a TapeColumnsDialog, with paths as taken while
 * the guard is null. OK marks the dialog accepted and then disposes it only if the dialog's OK
 * handler agrees. Cancel disposes it only if the cancel handler agrees. An event from any other
 * source disposes the dialog at once.
 */
package feature.tape.columns;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

import trader.common.tag.TagButton;

class DialogActionListener implements ActionListener {
    final TapeColumnsDialog dialog;

    DialogActionListener(TapeColumnsDialog tapeColumnsDialog) {
        dialog = tapeColumnsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StringUtils[] guard = ColumnState.getGuardState();
        Object source = event.getSource();
        TagButton button = TapeColumnsDialog.getOkButton(this.dialog);
        TapeColumnsDialog target;
        if (guard == null) {
            if (source == button) {
                // The accepted flag is set before handleOk runs, so it stays true even when
                // handleOk refuses and the dialog remains open.
                TapeColumnsDialog.setAccepted(this.dialog, true);
                target = this.dialog;
                if (guard == null) {
                    if (!TapeColumnsDialog.canCloseOnOk(target)) {
                        return;
                    }
                    target = this.dialog;
                }
                target.dispose();
                return;
            }
            source = event.getSource();
            button = TapeColumnsDialog.getCancelButton(this.dialog);
        }
        if (source == button) {
            target = this.dialog;
            if (guard == null) {
                if (!TapeColumnsDialog.canCloseOnCancel(target)) {
                    return;
                }
                target = this.dialog;
            }
        } else {
            // Other sources close the dialog without consulting either handler.
            target = this.dialog;
        }
        target.dispose();
    }
}
