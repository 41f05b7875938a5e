/*
 * Account selection panel that turns each selection into a typed callback to its
 * SelectionListeners: group, allocation profile or account. Special account entries are mapped to
 * AccountSpec values. The account given to the constructor is selected through runWhenReady.
 */
package talrenex;

import feature.activitymonitor.ui.AccountSelectionPanel;
import feature.configure.AccountSpec2;

import jalrotor.AccountListItem;
import jalrotor.AccountSpecItem;
import jalrotor.MultipleAcctSelectionPanel.ProfilesMode;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;

import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

public class SelectionBroadcaster extends AccountSelectionPanel {
    /**
     * A plain list: a listener added twice receives each event twice, and remove drops only the
     * first copy.
     */
    private final List<SelectionListener> listeners = new ArrayList<>();

    public SelectionBroadcaster(AccountSpec items) {
        super(false);
        runWhenReady((Runnable) () -> applyAccount(items));
    }

    @Override protected void onSelectionChanged(AccountListItem selection) {
        String[] ols = OrderExecution.getInitState();
        // Types are checked in the order group, profile, AccountSpec2, AccountSpecItem; the first
        // match picks the callback, and any other value is ignored.
        boolean matches = selection.value() instanceof Group;
        if (ols == null) {
            if (matches) {
                notifyGroup((Group) selection.value());
                return;
            }
            if (selection.value() instanceof AllocationProfile) {
                notifyProfile((AllocationProfile) selection.value());
                return;
            }
            if (selection.value() instanceof AccountSpec2) {
                // The ALL_NON_PROP constant is matched by identity and becomes an AccountSpec
                // built from "AllNonProp"; any other AccountSpec2 is wrapped around its account
                // value.
                notifyAccount(AccountSpec2.ALL_NON_PROP == selection.value()
                        ? new AccountSpec("AllNonProp")
                        : new AccountSpec(((AccountSpec2) selection.value()).account()));
                return;
            }
            matches = selection.value() instanceof AccountSpecItem;
        }
        if (!matches) {
            return;
        }
        notifyAccount(((AccountSpecItem) selection.value()).getAccount());
    }

    @Override protected ProfilesMode getProfilesMode() {
        String[] ols = OrderExecution.getInitState();
        ProfilesMode mode = super.getProfilesMode();
        // With a null init state, NO_PROFILES becomes SEPARATE; every other mode passes through
        // unchanged.
        return ols == null && mode == ProfilesMode.NO_PROFILES ? ProfilesMode.SEPARATE : mode;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    private void notifyAccount(AccountSpec combinedAccount) {
        String[] ols = OrderExecution.getInitState();
        // With a null init state every listener is called, in registration order; otherwise only
        // the first is called.
        for (SelectionListener l : listeners) {
            l.accountSelected(combinedAccount);
            if (ols != null) {
                break;
            }
        }
    }

    private void notifyGroup(Group cached) {
        String[] ols = OrderExecution.getInitState();
        for (SelectionListener l : listeners) {
            l.groupSelected(cached);
            if (ols != null) {
                break;
            }
        }
    }

    private void notifyProfile(AllocationProfile cached) {
        String[] ols = OrderExecution.getInitState();
        for (SelectionListener l : listeners) {
            l.profileSelected(cached);
            if (ols != null) {
                break;
            }
        }
    }

    private void applyAccount(AccountSpec items) {
        select(items);
    }
}
