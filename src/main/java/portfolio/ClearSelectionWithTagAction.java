/*
 * Calls the three-argument clear on the main panel's model investment with two nulls and a
 * trailing true, and does nothing when the panel has no model investment.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ClearSelectionWithTagAction extends ActionBase {

    ClearSelectionWithTagAction(PortfolioMainPanel i, Tag tag) {
        super(tag);
        
        owner=i;
    }


    @Override
    public void perform(ActionEvent arg0) {
        if(owner.getModelInvestment() == null)
            return;
        owner.getModelInvestment().clear(null, null, true);
    }

    final PortfolioMainPanel owner;

    
}
