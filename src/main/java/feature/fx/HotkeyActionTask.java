/*
 * Runs the hotkey handler for the active container of the owner's tab holder and passes it the
 * owner's popup. When FxManager.probe returns flags, the task stops early if the container has no
 * hotkey target or no handler is found. An ActionException is logged as a warning instead of
 * escaping run.
 */
package feature.fx;

import pelbetec.HotkeyAction;

import trader.tab.ActivatableContainer;

import trader.common.hotkey.HotkeyHandler2;

class HotkeyActionTask implements Runnable {
    final HotkeyHost owner;

    HotkeyActionTask(HotkeyHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String[] flags = FxManager.probe();
        ActivatableContainer container = HotkeyHost.getTabHolder(this.owner).getActiveContainer();
        if(flags != null) {
            if(container.getHotkeyTarget() == null) {
                return;
            }

            // The active container is read again after the check, so the handler is looked up for
            // the container that is active at this point.
            container = HotkeyHost.getTabHolder(this.owner).getActiveContainer();
        }

        HotkeyHandler2 handler = HotkeyAction.findHandler(container);
        HotkeyHandler2 target = handler;
        if(flags != null) {
            if(target == null) {
                return;
            }

            target = handler;
        }

        try {
            target.execute(HotkeyHost.getPopup(this.owner), null);
        } catch (pelbetec.ActionException e) {
            org.apache.logging.log4j.LogManager.getLogger(HotkeyActionTask.class).warn("Hotkey action failed", e);
        }
    }
}
