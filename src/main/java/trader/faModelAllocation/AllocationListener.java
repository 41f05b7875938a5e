package trader.faModelAllocation;

import javax.swing.SwingUtilities;

import portfolio.IdGenerator;
import portfolio.OptionComboTable;

/**
 * Takes the changes of an allocation tab's investment to the tab's window: a new investment shows
 * its title and buttons, loaded orders rebuild the window. The callback given also runs on each
 * change.
 */
class AllocationListener implements OptionComboTable {
    private final AllocationTab tab;
    private final Runnable onChange;

    AllocationListener(AllocationTab tab, Runnable onChange) {
        this.tab = tab;
        this.onChange = onChange;
    }

    @Override
    public void onInvestmentChanged(IdGenerator investment) {
        SwingUtilities.invokeLater(() -> {
            AllocationView view = tab.getView();
            if (view != null && !view.destroyed()) {
                view.refreshView();
            }
        });
        changed();
    }

    @Override
    public void onOrdersLoaded(IdGenerator investment) {
        SwingUtilities.invokeLater(() -> {
            AllocationView view = tab.getView();
            if (view != null && !view.destroyed()) {
                view.registerActions();
            }
        });
        changed();
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
