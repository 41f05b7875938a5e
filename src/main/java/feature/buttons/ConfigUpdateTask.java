package feature.buttons;

import java.awt.Component;

import trader.tab.ActivatableContainer;

/**
 * Applies changed group settings to a buttons window: the buttons are made again, the view is
 * laid out anew and the window's layout and title follow.
 */
class ConfigUpdateTask implements Runnable {

    private final ButtonsWindow window;

    ConfigUpdateTask(ButtonsWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        Component view = window.getView();
        if (view instanceof ButtonsWindowModel) {
            ((ButtonsWindowModel) view).reload();
        }
        window.getState().refresh();
        ActivatableContainer container = window.getContainer();
        if (container != null) {
            window.refreshLayout(container);
        }
    }
}
