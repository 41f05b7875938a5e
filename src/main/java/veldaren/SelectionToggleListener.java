package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the inverted check box state to the model's message.
 */
class SelectionToggleListener implements ActionListener {

    final AttentionQueue model;

    /**
     * Constructs a new {@code SelectionToggleListener}.
     */
    SelectionToggleListener(AttentionQueue model) {
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Without a message the click is ignored.
        if (AttentionQueue.messageOf(model) == null)
            return;

        // The stored value is the inverse of the check box, so a checked box sets showAgain to
        // false.
        boolean selected = !AttentionQueue.checkBoxOf(model).isSelected();
        AttentionQueue.messageOf(model).setShowAgain(selected);
    }
}
