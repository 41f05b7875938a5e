package portfolio;

import java.awt.event.ActionEvent;

import jalrotor.def.AccountSpec;

import portfolio.PortfolioPageModelsSupport.InvestmentType;

import trader.action.ActionBase;

/**
 * Starts a model investment of the type for the model (identity) from the portfolio main panel:
 * the investment is set up and the page that shows its orders opened, the reallocation page for
 * a reallocation and the investment page otherwise.
 */
class InvestAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;
    private final InvestmentType type;
    private final String identity;
    private final AccountSpec account;

    InvestAction(PortfolioMainPanel owner, InvestmentType type, String identity, AccountSpec account) {
        super(type.getActionText(identity == null ? null : AccountSpec.toDisplayName(identity)));
        this.owner = owner;
        this.type = type;
        this.identity = identity;
        this.account = account;
    }

    /** Runs the action at once, as if its button was pressed. */
    static void execute(InvestAction action) {
        action.actionPerformed(new ActionEvent(action.owner, ActionEvent.ACTION_PERFORMED, action.type.name()));
    }

    public InvestmentType getType() {
        return type;
    }

    public AccountSpec getAccount() {
        return account;
    }

    @Override
    public void perform(ActionEvent event) {
        IdGenerator investment = owner.getModelInvestment();
        if (investment == null) {
            return;
        }
        investment.setInvestment(type, identity, true);
        owner.showPageNow(type == InvestmentType.Reallocate ? PortfolioPageType.ReAllocationPage : PortfolioPageType.InvestmentPage);
    }
}
