package feature.font.ui;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Right arrow of the font panel: makes the font one point larger.
 */
class RightButtonAction extends WindowAction {

    final FontOptionsPanel panel;

    RightButtonAction(FontOptionsPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        FontSizeStepper.step(panel, 1);
    }
}
