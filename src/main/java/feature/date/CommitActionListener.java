package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the date text field: the typed text becomes the field's date.
 */
class CommitActionListener implements ActionListener {
    final DateField2 owner;

    CommitActionListener(DateField2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyTextToDate();
        owner.scheduleCommit();
    }
}
