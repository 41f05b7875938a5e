/*
 * Decides whether the market data buttons view is shown, judging primary contracts by instrument
 * access state and secondary contracts by their depth subscription. setSets stores both sets,
 * evaluates the view, then registers ManagerAccessListener on each primary contract and
 * ContractAccessListener on each secondary depth; their tasks call back into updateView when a
 * tracked contract changes. Call setView first: with OverlineFactory enabled, a missing view makes
 * updateView and subscribeListeners return early. reset unsubscribes, destroys the view and clears
 * both sets.
 */
package feature.mdbuttons;

import java.util.HashSet;
import java.util.Set;

import jclient.TopView;
import jclient.BaseRecord;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

public class MdButtonsController {
    private Set<Contract2> primarySet;
    private Set<Contract2> secondarySet;
    private MdButtonsView view;

    private final AccessListener<BaseRecord> marketDataListener = new ContractAccessListener(this);
    private final AccessListener<RecordEvent> accessListener = new ManagerAccessListener(this);

    public void setView(MdButtonsView view) {
        this.view = view;
    }

    /**
     * The sets are kept by reference, not copied, so a later reset also clears the caller's sets.
     */
    public void setSets(Set<Contract2> primarySet, Set<Contract2> secondarySet) {
        this.primarySet = primarySet;
        this.secondarySet = secondarySet;

        // The view is evaluated before listeners are registered, so its first state reflects the
        // sets without waiting for a change event.
        updateView();
        subscribeListeners();
    }

    private void updateView() {
        if (OverlineFactory.isEnabled() && this.view == null) {
            return;
        }

        boolean isVisible = this.view.isVisible();
        // levelIn becomes false as soon as any contract in either set lacks access, so one failing
        // contract keeps the view hidden.
        boolean levelIn = true;

        Set<Contract2> applicablePrimary = new HashSet<>();
        Set<Contract2> applicableSecondary = new HashSet<>();

        if (this.primarySet != null
                && !this.primarySet.isEmpty()) {
            for (Contract2 c : this.primarySet) {
                InstrumentState s = c.getAccess().getState(KeepAlivePreference.AS_IS);
                // A primary contract applies when it is available and its state has no REGULAR top
                // view. An available contract that already has a REGULAR view counts as lacking
                // access.
                if (!s.hasView(TopView.REGULAR) && s.isAvailable()) {
                    applicablePrimary.add(c);
                } else {
                    levelIn = false;
                }
            }
        }

        if (this.secondarySet != null
                && !this.secondarySet.isEmpty()) {
            for (Contract2 c : this.secondarySet) {
                // A secondary contract applies only when its depth is both subscribed and
                // permitted.
                if (c.getDepth().isSubscribed() && c.getDepth().isPermitted()) {
                    applicableSecondary.add(c);
                } else {
                    levelIn = false;
                }
            }
        }

        //show the view only when every contract has access and at least one contract applies
        if (!isVisible) {
            // Example: two applicable primary contracts and an empty secondary set give levelIn
            // true and one non-empty set, so the view receives the contracts and is shown.
            if (levelIn && (!applicablePrimary.isEmpty() || !applicableSecondary.isEmpty())) {
                applySets(applicablePrimary, applicableSecondary);
            }
            return;
        }

        //view is visible but access is missing or no contract applies
        if (!levelIn || (applicablePrimary.isEmpty() && applicableSecondary.isEmpty())) {
            hideView();
        }
    }

    private void applySets(Set<Contract2> applicablePrimary, Set<Contract2> applicableSecondary) {
        if (OverlineFactory.isDisabled() || this.view != null) {
            this.view.setContracts(applicablePrimary, applicableSecondary);
            view.setVisible(true);
        }
    }

    private void hideView() {
        if (OverlineFactory.isEnabled() && this.view != null) {
            this.view.setVisible(false);
        }
    }

    private void subscribeListeners() {
        if (OverlineFactory.isEnabled() && this.view == null) {
            return;
        }

        // Primary contracts are watched for access changes through OverlineFactory; secondary
        // contracts are watched through their depth records.
        if (OverlineFactory.isEnabled() && this.primarySet != null && !this.primarySet.isEmpty()) {
            for (Contract2 c : this.primarySet) {
                OverlineFactory.addListener(c, this.accessListener);
            }
        }

        if (OverlineFactory.isEnabled() && this.secondarySet == null) {
            return;
        }

        if (OverlineFactory.isEnabled() && this.secondarySet.isEmpty()) {
            return;
        }

        for (Contract2 c : this.secondarySet) {
            c.getDepth().addListener(this.marketDataListener);
        }
    }

    public void unsubscribeListeners() {
        if (OverlineFactory.isEnabled() && this.view == null) {
            return;
        }

        // Mirrors subscribeListeners with the same checks. It removes the same listener instances,
        // which are kept in fields so that the identical objects can be removed.
        if (OverlineFactory.isEnabled() && this.primarySet != null && !this.primarySet.isEmpty()) {
            for (Contract2 c : this.primarySet) {
                OverlineFactory.removeListener(c, this.accessListener);
            }
        }

        if (OverlineFactory.isEnabled() && this.secondarySet == null) {
            return;
        }

        if (OverlineFactory.isEnabled() && this.secondarySet.isEmpty()) {
            return;
        }

        for (Contract2 c : this.secondarySet) {
            c.getDepth().removeListener(this.marketDataListener);
        }
    }

    public void reset() {
        if (OverlineFactory.isEnabled() && this.view != null) {
            // Unsubscribing must come before the view is cleared, because unsubscribeListeners
            // returns early once the view is null.
            unsubscribeListeners();
            this.view.destroy();
            this.view = null;
        }

        if (OverlineFactory.isEnabled() && this.primarySet != null) {
            this.primarySet.clear();
        }

        if (OverlineFactory.isEnabled() && this.secondarySet == null) {
            return;
        }

        this.secondarySet.clear();
    }

    static Set<Contract2> getPrimarySet(MdButtonsController controller) {
        return controller.primarySet;
    }

    static void updateViewOf(MdButtonsController controller) {
        controller.updateView();
    }

    static Set<Contract2> getSecondarySet(MdButtonsController controller) {
        return controller.secondarySet;
    }
}
