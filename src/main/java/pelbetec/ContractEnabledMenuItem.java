/*
 * Menu condition that shows and enables its item only when the contract tied to the item, found
 * through RowSorter.contractOf, is valid and not expired.
 */
package pelbetec;

import javax.swing.JMenuItem;

import jclient.Contract2;
import veldaren.MenuItemCondition;

class ContractEnabledMenuItem extends MenuItemCondition {
    final PersonalizedPopupWindow owner;

    ContractEnabledMenuItem(PersonalizedPopupWindow personalizedpopupwindow, JMenuItem jmenuitem) {
        super(jmenuitem);
        this.owner = personalizedpopupwindow;
    }

    @Override
    public boolean shouldShow() {
        // Visibility follows the enable rule, so an unusable entry is hidden rather than greyed
        // out.
        return shouldEnable();
    }

    @Override
    public boolean shouldEnable() {
        int[] flags = HotkeyAction.flags();
        Contract2 contract2 = RowSorter.contractOf(getItem());
        boolean invalid = Contract2.isInvalid(contract2);
        if (flags != null) {
            return invalid;
        }
        // isExpired is only reached for a contract that has already passed the validity check.
        return !invalid && !contract2.isExpired();
    }
}
