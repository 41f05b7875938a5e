package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The dialog's default (Enter) action: runs the OK action as if its button had been pressed,
 * but only while that button is enabled.
 */
class ButtonActionHandler implements ActionListener {
    final DatePickerDialog dialog;
    final JButton button;
    final ActionListener action;

    ButtonActionHandler(DatePickerDialog dialog, JButton button, ActionListener action) {
        this.dialog = dialog;
        this.button = button;
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!button.isEnabled() || !dialog.isVisible()) {
            return;
        }
        action.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }
}
