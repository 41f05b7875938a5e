package scanner.filter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a click on one of the check boxes of a multi-select panel on to the panel's listeners.
 */
class CheckBoxClickListener implements ActionListener {
    private final MultiSelectPanel owner;

    CheckBoxClickListener(MultiSelectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MultiSelectPanel.dispatchAction(owner, e);
    }
}
