/*
 * Destination callback that stores a destination's availability in a shared AtomicBoolean. It then
 * sets the owner's menu item enabled state from that availability and three flags fixed at
 * construction.
 */
package feature.blotter;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JMenuItem;

import feature.destination.Destination2;

class MenuEnableHandler extends feature.destination.DestinationCallback {
    final SelectionState owner;
    final AtomicBoolean enabledFlag;
    final boolean enabledWhen;
    final boolean visibleWhen;
    final boolean hiddenWhen;

    MenuEnableHandler(SelectionState owner, AtomicBoolean enabledFlag,
                                 boolean enabledWhen, boolean visibleWhen, boolean hiddenWhen) {
        this.owner = owner;
        this.enabledFlag = enabledFlag;
        this.enabledWhen = enabledWhen;
        this.visibleWhen = visibleWhen;
        this.hiddenWhen = hiddenWhen;
    }

    @Override
    public boolean needsResult() {
        return true;
    }

    @Override
    public void onResult(Destination2 dest) {
        final boolean simulated = BlotterManager.isSimulated();
        Boolean available = dest.getAvailable();
        boolean flag;
        if (!simulated) {
            // Outside simulation, a null availability counts as false. In simulation the Boolean
            // is unboxed directly.
            flag = available == null ? false : dest.getAvailable();
        } else {
            flag = available;
        }
        this.enabledFlag.set(flag);
        JMenuItem menuItem = SelectionState.getMenuItem(owner);
        // Simulation uses enabledWhen alone. Otherwise the item is enabled only when enabledWhen
        // and visibleWhen are true, hiddenWhen is false and the stored availability is true.
        if (simulated) {
            menuItem.setEnabled(enabledWhen);
        } else if (!enabledWhen) {
            menuItem.setEnabled(false);
        } else if (!visibleWhen) {
            menuItem.setEnabled(false);
        } else if (hiddenWhen) {
            menuItem.setEnabled(false);
        } else {
            menuItem.setEnabled(enabledFlag.get());
        }
    }
}
