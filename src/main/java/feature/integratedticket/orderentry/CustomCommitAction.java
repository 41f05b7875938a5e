package feature.integratedticket.orderentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import veldaren.spinner.JtsSpinner;

/**
 * A commit key added besides Enter: it ends the edit of the spinner, committing the typed text and
 * leaving the focus in the field.
 */
class CustomCommitAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        JtsSpinner spinner = CommitAction.spinnerOf(e.getSource());
        if (spinner != null) {
            spinner.finishEdit(false);
        }
    }
}
