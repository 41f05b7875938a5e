package feature.buttons;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;

/** The menu action of a buttons window: opens the settings of the window's button group. */
class ButtonsWindowAction extends WindowAction {

    private static final long serialVersionUID = 1L;

    private final ButtonsWindowManager manager;
    private final ButtonsWindowHost host;

    ButtonsWindowAction(ButtonsWindowManager manager, ButtonsWindowHost host) {
        super(ButtonsWindowManager.BUTTONS_WINDOW_TITLE, Icons.BUTTONS_WINDOW);
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void perform(ActionEvent e) {
        manager.openPlugin(host.getContent().getGroupName());
    }
}
