/*
 * Trading-mode action that converts the selected contracts into a list through GroupSelector and
 * hands it to the rebalance manager of the context's trading tools.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;

public class AddToRebalanceAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    public final static Tag tag = Tags.ADD_TO_REBALANCE;

    @Override
    public String getDisplayName() {
        return tag.getDisplayText();
    }
    
    public AddToRebalanceAction() {
        super(tag, Tags.ADD_TO_REBALANCE_DESCRIPTION, ApplicationMode.TRADING);
    }
    
    @Override
    public void execute(ClientContext context, Component comp) {
        // The selections come from the component execute was given.
        HotkeySelection2[] contractMonthPairs = getSelectedContracts(comp);

        context.getTradingTools().getRebalanceManager().addContracts(GroupSelector.toContractList(contractMonthPairs));
    }

}
