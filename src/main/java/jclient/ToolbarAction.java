package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action a toolbar button is bound to: the button's own listeners do the work, and each press
 * is logged with the button's text.
 */
class ToolbarAction extends AbstractAction {

    private final ToolbarButton button;

    ToolbarAction(ToolbarButton button) {
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToolbarButton.logger().debug("Toolbar button pressed: {}", button.getText());
    }
}
