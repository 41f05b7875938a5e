package trader.common;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Row of a dialog's buttons (OK, Cancel, ...), right aligned. The first action's button is the
 * default one, pressed by Enter.
 */
public class DialogButtonBar extends JPanel {

    private final JButton[] buttons;

    public DialogButtonBar(Action... actions) {
        super(new FlowLayout(FlowLayout.RIGHT));
        buttons = new JButton[actions.length];
        for (int i = 0; i < actions.length; i++) {
            buttons[i] = new JButton(actions[i]);
            add(buttons[i]);
        }
    }

    /** The button of the first action, or null when there is none. */
    public JButton getDefaultButton() {
        return buttons.length > 0 ? buttons[0] : null;
    }

    /** The button of the action at the index. */
    public JButton getButton(int index) {
        return buttons[index];
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JButton button : buttons) {
            button.setEnabled(enabled);
        }
    }
}
