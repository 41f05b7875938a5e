/*
 * Action that opens a ComboFactorDialog for the first selected contract, but only when that
 * contract is a non-empty combo. execute hands this object, as the SelectionHandler, to
 * runOnSelection. isEnabled applies the same first-contract rule as handle, and isVisible returns
 * whatever isEnabled returns, so the action is hidden whenever it is disabled.
 */
package pelbetec;

import java.awt.Component;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import trader.common.action.ActionInfo;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionSensitive;

public class AdjustComboFactorAction extends HotkeyAction implements SelectionHandler, SelectionSensitive {
    private static final Tag tag = Tags.ADJUST_COMBO_FACTOR;
    public static final ActionInfo action = new ActionInfo(AdjustComboFactorAction.class, tag);    

    @Override
    public String getDisplayName() {
        return tag.getDisplayText();
    }

    public AdjustComboFactorAction() {
        super(tag, tag, ApplicationMode.FINANCIAL_DATA);
    }
    
    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        runOnSelection(comp, this);
    }        
    
    @Override
    public void handle(HotkeyHandler2 hotkeyHandler, HotkeySelection2[] selection) throws ActionException {
        boolean doit = true;
        
        // An empty selection does nothing; only the first entry is looked at, and any further
        // entries are ignored.
        if (selection.length > 0) {
            Contract2 cont = selection[0].getContract();
            if (Contract2.isNullOrEmpty(cont)) {
                doit = false;
            } else if (!cont.isCombo()) {
                doit = false;
            } 
                
            if (doit) {
                // The dialog is built and no reference to it is kept.
                new ComboFactorDialog(hotkeyHandler.getWindow(), cont);
            }
        }                   
    }    
    
    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.ADJUST_COMBO_FACTOR;
    }
    
    @Override
    public boolean isVisible(SelectionGroup group) {
        return isEnabled(group);
    }

    @Override
    public boolean isEnabled(SelectionGroup selectionGroup) {
        Contract2 contract = null;
        
        HotkeySelection2 sel[] = selectionGroup.getSelections();
                
        if (sel.length > 0) {
            // Reads the selections a second time instead of reusing sel; an empty selection leaves
            // contract null.
            contract = selectionGroup.getSelections()[0].getContract();
        }
        
        // rc first holds whether the contract is null or empty. That case yields false; otherwise
        // rc becomes whether the contract is a combo.
        boolean rc = Contract2.isNullOrEmpty(contract);

        if (rc) {
            rc = false;
        } else {
            rc = contract.isCombo();
        }
            
        return rc;
    }

    @Override
    public Tag getTag() {
        return tag;
    }
}
