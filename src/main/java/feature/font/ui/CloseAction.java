package feature.font.ui;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Close button of the font settings popup: hides and disposes it.
 */
class CloseAction extends WindowAction {

    final FontSettingsWindow window;

    CloseAction(FontSettingsWindow window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    protected void perform(ActionEvent e) {
        window.setVisible(false);
        window.dispose();
    }
}
