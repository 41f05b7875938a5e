/*
 * Clears the main panel's model-investment selection by passing null for both clear arguments, and
 * does nothing when the panel has no model investment.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ClearSelectionAction extends ActionBase {

    ClearSelectionAction(PortfolioMainPanel i, Tag tag) {
        super(tag);
        
        owner=i;
    }


    @Override
    public void perform(ActionEvent arg0) {
        if(owner.getModelInvestment() == null)
            return;
        owner.getModelInvestment().clear(null, null);
    }

    final PortfolioMainPanel owner;

    
}
