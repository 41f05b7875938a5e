package portfolio;

import java.awt.event.ActionEvent;

import jclient.ModelRow;

import trader.action.ActionBase;

/**
 * Takes cash out of the model selected on the model setup page: a divestment of the model is set
 * up and its investment page opened.
 */
class WithdrawCashAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    WithdrawCashAction(PortfolioMainPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        ModelRow model = ModelActionSupport.selectedModel(owner);
        if (model == null || owner.getModelInvestment() == null) {
            return;
        }
        InvestAction.execute(new InvestAction(owner, PortfolioPageModelsSupport.InvestmentType.DivestPartialSale,
                model.getModelKey(), model.getModelSpec()));
    }
}
