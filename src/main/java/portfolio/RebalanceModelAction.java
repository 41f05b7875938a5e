package portfolio;

import java.awt.event.ActionEvent;

import jalrotor.def.AccountSpec;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Rebalances through a temporary model: a rebalance investment without a basket is set up and
 * its investment page opened, where the temporary model's targets are entered.
 */
class RebalanceModelAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    RebalanceModelAction(PortfolioMainPanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        if (owner.getModelInvestment() == null) {
            return;
        }
        InvestAction.execute(new InvestAction(owner, PortfolioPageModelsSupport.InvestmentType.Rebalance, null, AccountSpec.EMPTY));
    }
}
