/*
 * Forwards the triggering event to the main panel's model investment so it can edit target
 * allocations, and returns silently when the panel has no model investment.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class EditTargetAllocationsAction extends ActionBase {

    EditTargetAllocationsAction(PortfolioMainPanel i, Tag tag) {
        super(tag);
        
        owner=i;
    }


    @Override
    public void perform(ActionEvent event) {
        if(owner.getModelInvestment() == null)
            return;
        owner.getModelInvestment().onEditTargetAllocations(event);
    }

    final PortfolioMainPanel owner;


}
