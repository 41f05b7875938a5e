package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the dialog's security type step (see OneStepRfqDialog.onSelectSecType) when another type is
 * chosen in its type combo.
 */
class SecTypeSelectListener implements ActionListener {

    private final OneStepRfqDialog dialog;

    SecTypeSelectListener(OneStepRfqDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OneStepRfqDialog.selectSecType(dialog);
    }
}
