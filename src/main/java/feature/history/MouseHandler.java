package feature.history;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Browses for the file server errors are logged to.
 */
class MouseHandler extends ActionBase {

    final ErrorHandlingPanel panel;

    MouseHandler(ErrorHandlingPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        ErrorHandlingPanel.findFile(panel);
    }
}
