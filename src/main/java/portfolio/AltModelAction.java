package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Shows the models by account, the other view of the models: which models each account holds.
 */
class AltModelAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    AltModelAction(PortfolioMainPanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        owner.showPageNow(PortfolioPageType.ModelsByAccount);
    }
}
