package veldaren;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;

/**
 * The model of a rounded button: it reports the button as pressed, and so paints it pressed,
 * while the button is held pressed by the program as well as while the mouse presses it.
 */
class ExecTableModel extends DefaultButtonModel {

    private final RoundedButton button;

    ExecTableModel(RoundedButton button, ButtonGroup group) {
        this.button = button;
        setGroup(group);
    }

    @Override
    public boolean isPressed() {
        return super.isPressed() || RoundedButton.isPressed(button);
    }
}
