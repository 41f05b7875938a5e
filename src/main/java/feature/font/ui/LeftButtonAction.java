package feature.font.ui;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Left arrow of the font panel: makes the font one point smaller.
 */
class LeftButtonAction extends WindowAction {

    final FontOptionsPanel panel;

    LeftButtonAction(FontOptionsPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        FontSizeStepper.step(panel, -1);
    }
}
