package feature.blotter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.destination.DestinationHandle;
import feature.destination.DestinationUtil;

/**
 * Waits for the desk tree: once it is there, the owner filter takes its desks, users and
 * workgroups, lists the users, builds its choices and runs the waiting action. Listens only once.
 */
class OwnerFilterLoadListener implements DestinationHandle {

    private final OwnerFilterBlotter blotter;
    private final Runnable action;
    private boolean done;

    OwnerFilterLoadListener(OwnerFilterBlotter blotter, Runnable action) {
        this.blotter = blotter;
        this.action = action;
    }

    @Override
    public void destinationChanged(DestinationUtil util) {
        synchronized (this) {
            if (done || !util.isAvailable()) {
                return;
            }
            done = true;
        }
        util.removeListener(this);
        SwingUtilities.invokeLater(() -> load(util));
    }

    private void load(DestinationUtil util) {
        OwnerFilterBlotter.accessAddDestination(blotter, util.getDesk());
        OwnerFilterBlotter.accessAddDestination(blotter, util.getFirm());
        List<String> users = new ArrayList<>(OwnerFilterBlotter.accessDestinations(blotter).keySet());
        users.sort(String.CASE_INSENSITIVE_ORDER);
        blotter.setValues(users);
        blotter.rebuildOptions();
        if (action != null) {
            action.run();
        }
    }
}
