package feature.mdbuttons;

import java.beans.PropertyChangeListener;

import jclient.Contract2;
import jclient.OrderRow;

import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;
import jtable.overline.OverlineRowListener;

import twslaunch.jutils.CollectionUtils;

class RatingOverlineRow extends OverlineRowListener {

    /**
     * Added to the settings record in the constructor and removed in onDetach. The two calls must
     * stay paired, or the settings record keeps a reference to this listener.
     */
    private final PropertyChangeListener positionListener = new PropertyRefreshListener(this);

    RatingOverlineRow(final BaseOrderSetting provider, TablePane tableView) {
        super(tableView, provider);
        // owner is declared final at the end of the class and must be assigned here, after super.
        owner = provider;
        BaseOrderSetting.getSettings().getRecord().addPropertyChangeListener(positionListener);
    }

    @Override
    protected void onAttach() {
    }

    @Override
    public void onDetach() {
        BaseOrderSetting.getSettings().getRecord().removePropertyChangeListener(positionListener);
        super.onDetach();
    }

    @Override
    public void onRowChanged(int rowIndex, BaseRow row) {
        Contract2 contract = null;
        if (row instanceof OrderRow) {
            contract = ((OrderRow)row).getContract();
        }
        // The owner decides visibility. Non-order rows reach it with a null contract.
        if (!owner.isIncludedFor(getTable(), contract)) {
            return; // overline is not shown for this row
        }
        CollectionUtils.execute(() -> refreshRow(row));
    }

    private void refreshRow(final BaseRow row) {
        updateRow(row, true);
    }

    /** Draws the overlines of all the table's rows again, making those rows that need one. */
    void refresh() {
        for (int i = 0; i < getTable().getRowCount(); i++) {
            Object row = getTable().getRowAt(i);
            if (row instanceof BaseRow) {
                refreshRow((BaseRow) row);
            }
        }
    }

    /**
     * Shows the row's overline enabled or greyed out; a disabled row keeps the overline it has
     * but gets none made.
     */
    void setRowEnabled(BaseRow row, boolean enabled) {
        Object overline = getProvider().findOverline(getTable(), row);
        if (overline instanceof java.awt.Component) {
            ((java.awt.Component) overline).setEnabled(enabled);
        }
        updateRow(row, enabled);
    }

    final BaseOrderSetting owner;
}
