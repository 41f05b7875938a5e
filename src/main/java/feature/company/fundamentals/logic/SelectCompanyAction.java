/*
 * Window action for the fundamentals selector panel. When the panel's owner has a non-null
 * contract, it reads the section chosen in the type combo and selects it, handling sections with
 * icons through SelectSubtypeTask.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import trader.action.WindowAction;

class SelectCompanyAction extends WindowAction {

    final FundamentalsSelectorPanel owner;

    private SelectCompanyAction(FundamentalsSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(ActionEvent actionevent) {
        int guard[] = FundamentalsManager.getGuardFlags();
        // selected first holds the contract only for the null check, then is replaced by the type
        // combo's selection, which is cast to a section.
        Object selected = FundamentalsSelectorPanel.contextOf(owner).getOwner().getContract();
        if(guard == null) {
            if(Contract2.isNull((Contract2) selected)) {
                return;
            }
            selected = FundamentalsSelectorPanel.typeComboOf(owner).getSelectedItem();
        }
        selectSection((BaseFundamentalsSection) selected);
    }

    /**
     * Null sections are ignored. A section with an icon is handed to SelectSubtypeTask on the event
     * thread instead of selecting the subtype immediately.
     */
    private void selectSection(BaseFundamentalsSection section) {
        int guard[] = FundamentalsManager.getGuardFlags();
        BaseFundamentalsSection checked = section;
        if(guard == null) {
            if(checked == null) {
                return;
            }
            checked = section;
        }
        if(checked.hasIcon()) {
            // invokeLater defers the work to a later event-thread turn, so this action returns
            // before the subtype is selected.
            SwingUtilities.invokeLater(new SelectSubtypeTask(this, section));
            if(guard == null) {
                return;
            }
        }
        // Sections without an icon are selected directly on the current thread.
        FundamentalsSelectorPanel.selectSubtypeOf(owner, section);
    }

    SelectCompanyAction(FundamentalsSelectorPanel owner, IntervalEventHandler handler) {
        this(owner);
    }
}
