package jtoolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import veldaren.JtsButton;

/**
 * Opens the popup of a stacked toolbar button when its button is pressed.
 */
class ArmedButtonHandler extends MouseAdapter {

    final JtsButton button;
    final StackedToolbarButton owner;

    ArmedButtonHandler(StackedToolbarButton owner, JtsButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent oEvent) {
        // buttons marked with USE_ACTION are left alone
        ArmedButtonHandler handler = this;
        // Buttons marked USE_ACTION keep their normal press behaviour, and a disabled owner
        // ignores the press.
        if (handler.button.getClientProperty("USE_ACTION") != null) return;
        if (!handler.owner.isEnabled()) return;
        // Disarming prevents the later release from firing the button's action. Consuming the
        // event keeps the press from the listeners that follow.
        handler.button.getModel().setArmed(false);
        handler.owner.openPopup();

        oEvent.consume();
    }
}
