package veldaren;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

/**
 * Button state helpers.
 */
public final class ButtonStateUtils {

    private ButtonStateUtils() {
    }

    /** Whether the button is enabled and held down: selected, or pressed while armed. */
    public static boolean isButtonActive(AbstractButton button) {
        ButtonModel model = button.getModel();
        return button.isEnabled() && (model.isSelected() || (model.isPressed() && model.isArmed()));
    }
}
