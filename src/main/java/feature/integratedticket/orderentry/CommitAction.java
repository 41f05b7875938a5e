package feature.integratedticket.orderentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import veldaren.spinner.JtsSpinner;
import veldaren.spinner.JtsSpinnerEditor;

/**
 * Enter in a spinner editor of the order entry: the typed text is committed to the spinner.
 */
class CommitAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        JtsSpinner spinner = spinnerOf(e.getSource());
        if (spinner != null) {
            spinner.commitText(true);
        }
    }

    /** The spinner of the editor the event came from; null for any other source. */
    static JtsSpinner spinnerOf(Object source) {
        if (source instanceof JtsSpinnerEditor && ((JtsSpinnerEditor) source).getSpinner() instanceof JtsSpinner) {
            return (JtsSpinner) ((JtsSpinnerEditor) source).getSpinner();
        }
        return null;
    }
}
