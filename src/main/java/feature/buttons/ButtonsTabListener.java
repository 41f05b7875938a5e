package feature.buttons;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabListener;

/** Lays a buttons window out again and updates its title when its tab is shown or changed. */
class ButtonsTabListener implements TabListener {

    private final ButtonsWindowManager manager;
    private final ButtonsWindowHost host;
    private final ActivatableContainer container;

    ButtonsTabListener(ButtonsWindowManager manager, ButtonsWindowHost host, ActivatableContainer container) {
        this.manager = manager;
        this.host = host;
        this.container = container;
    }

    @Override
    public void onTab(Tab tab) {
        if (tab != host.getTable()) {
            return;
        }
        host.getTable().refreshLayout(container);
    }

    @Override
    public void onName(String name) {
        ButtonsWindowManager.LOG.warn("Buttons Window {}: {}", host.getContent().getGroupName(), name);
    }

    /** The manager of the window. */
    ButtonsWindowManager getManager() {
        return manager;
    }
}
