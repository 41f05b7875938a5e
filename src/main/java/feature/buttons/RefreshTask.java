package feature.buttons;

import trader.tab.ActivatableContainer;

/** Lays a buttons window out again in the window it is shown in, if any. */
class RefreshTask implements Runnable {

    private final ButtonsWindow window;

    RefreshTask(ButtonsWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        ActivatableContainer container = window.getContainer();
        if (container != null) {
            window.refreshLayout(container);
        }
    }
}
