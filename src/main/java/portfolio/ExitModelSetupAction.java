package portfolio;

import java.awt.event.ActionEvent;

import jalrotor.ModelSetupState;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Leaves the model setup page: the session leaves model setup and the page view is told that the
 * view type changed, so it shows the page it had before.
 */
class ExitModelSetupAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    ExitModelSetupAction(PortfolioMainPanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        ModelSetupState.getInstance().setActive(false);
        owner.getPortfolioPageView().onViewTypeChanged();
    }
}
