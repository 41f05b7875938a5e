package portfolio.view;

import java.awt.event.ActionEvent;

import portfolio.IdGenerator;
import portfolio.PortfolioMainPanel;
import portfolio.PortfolioPageModelsSupport;
import portfolio.PortfolioPageType;

import trader.action.ActionBase;

/**
 * Takes cash out of the model (group) of an action panel's row: a divestment of the model is set
 * up and the investment page opened.
 */
class OptionContract2 extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioActionPanel panel;
    private final String group;

    OptionContract2(PortfolioActionPanel panel, String name, String group) {
        super(name);
        this.panel = panel;
        this.group = group;
    }

    @Override
    public void perform(ActionEvent event) {
        PortfolioMainPanel page = PortfolioActionPanel.pageOf(panel);
        IdGenerator investment = page == null ? null : page.getModelInvestment();
        if (investment == null || group == null) {
            return;
        }
        investment.setInvestment(PortfolioPageModelsSupport.InvestmentType.DivestPartialSale, group, true);
        page.showPageNow(PortfolioPageType.InvestmentPage);
    }
}
