package feature.clearing;

import javax.swing.JComboBox;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * Fills clearing combos for a value and keeps an allocation's clearing account in line with the
 * account chosen in them.
 */
public class ClearingHelper {

    /**
     * Shows the value in the combo. A clearing combo loads its clearing entries again first,
     * unless the order's exchange offers no clearing (clearingless).
     */
    public void populate(JComboBox<?> combo, Object value, boolean clearingless) {
        if (combo == null) {
            return;
        }
        if (!clearingless && combo instanceof ClearingComboBox) {
            ((ClearingComboBox) combo).getListModel().reload();
        }
        combo.setSelectedItem(value);
    }

    /** Makes the account the allocation's clearing account; an empty account clears it. */
    public void updateClearing(String account, AllocationParams params) {
        if (params == null) {
            return;
        }
        params.setAccountSpec(StringUtils.isEmpty(account) ? AccountSpec.EMPTY : new AccountSpec(account.trim()));
    }
}
