package feature.desktop;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * The action button of an InfoPanel: runs the task of the panel's palette.
 */
class LoadingPanel2 extends WindowAction {

    private final InfoPanel panel;

    LoadingPanel2(InfoPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void onAction(ActionEvent e) {
        InfoPanel.paletteOf(panel).runAction();
    }
}
