/*
 * Visits windows and adds to the caller's list each window that is an ActivatableContainer holding
 * at least one ButtonsWindow tab. Windows of other kinds are skipped. The list is shared with the
 * caller, and the manager is only kept to be handed back by getManager.
 */
package feature.buttons;

import java.util.List;

import jclient.Window2;

import trader.common.WindowVisitor;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/** Collects the windows of the manager that show a buttons window tab. */
class TabCollector implements WindowVisitor {

    private final ButtonsWindowManager manager;
    private final List<ActivatableContainer> list;

    TabCollector(ButtonsWindowManager manager, List<ActivatableContainer> list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void visit(Window2 window) {
        if (!(window instanceof ActivatableContainer)) {
            return;
        }
        ActivatableContainer container = (ActivatableContainer) window;
        for (int i = 0; i < container.getTabCount(); i++) {
            Tab tab = container.getTab(i);
            // Returning after the first match stops the tab scan, and the contains check keeps a
            // container visited twice from being listed twice.
            if (tab instanceof ButtonsWindow && !list.contains(container)) {
                list.add(container);
                return;
            }
        }
    }

    /** The manager whose windows are collected. */
    ButtonsWindowManager getManager() {
        return manager;
    }
}
