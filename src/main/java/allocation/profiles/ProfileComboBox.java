/*
 * A combo box for choosing accounts, drawn with AccountDisplayRenderer, that refuses to select an
 * account whose contract info is missing or restricted. A refusal sets ignoreSelection, and the
 * next request to hide the popup consumes that flag and leaves the popup open, so the user can
 * choose again.
 */
package allocation.profiles;

import feature.advisorsetup.groups.AccountDisplayRenderer;
import feature.configure.AccountSpec2;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import jfix.ContractInfo2;

import jutils.StringUtils;

class ProfileComboBox extends JComboBox<String> {
    /**
     * Set when setSelectedIndex refuses an item; cleared by the next hide request in
     * setPopupVisible.
     */
    private boolean ignoreSelection;

    public ProfileComboBox(ComboBoxModel<String> aModel) {
        super(aModel);
        this.setRenderer(new AccountDisplayRenderer());
    }

    @Override
    public void setSelectedIndex(int anIndex) {
        StringUtils[] flags = AllocationProfile.getFlags();
        // Items that are not AccountSpec2 skip the contract checks and are selected as usual.
        Object item = this.getModel().getElementAt(anIndex);
        if (flags == null) {
            if (item instanceof AccountSpec2) {
                ContractInfo2 info = ((AccountSpec2) item).getContractInfo();
                if (flags == null) {
                    if (info == null) {
                        this.ignoreSelection = true;
                        return;
                    }

                    info = ((AccountSpec2) item).getContractInfo();
                }

                if (info.isRestricted()) {
                    this.ignoreSelection = true;
                    return;
                }
            }

            // Reached only by items that passed the checks.
            super.setSelectedIndex(anIndex);
        }

        if (flags == null) {
            return;
        }

        this.ignoreSelection = true;
    }

    // Keeps the popup open once after a refused selection.
    @Override
    public void setPopupVisible(boolean aFlag) {
        StringUtils[] flags = AllocationProfile.getFlags();
        boolean state = aFlag;
        if (flags == null) {
            // Requests to show the popup go straight through; only hide requests are filtered.
            if (state) {
                super.setPopupVisible(aFlag);
                return;
            }

            state = this.ignoreSelection;
        }

        if (state) {
            this.ignoreSelection = false;
            if (flags == null) {
                return;
            }
        }

        super.setPopupVisible(aFlag);
    }
}
