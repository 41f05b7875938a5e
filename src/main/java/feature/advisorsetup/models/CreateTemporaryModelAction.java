package feature.advisorsetup.models;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Creates a temporary model for a rebalance: a model of the selected account alone, named after
 * the account.
 */
final class CreateTemporaryModelAction extends ActionBase {

    private final AdvisorSetupModelsPanel panel;

    CreateTemporaryModelAction(AdvisorSetupModelsPanel panel, Tag tag) {
        super(tag);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        ModelActions actions = AdvisorSetupModelsPanel.modelServiceOf(panel);
        String account = AdvisorSetupModelsPanel.clientAccess().getCurrentAccountId();
        // A temporary model carries the code of its account instead of a name of its own.
        actions.addModel(account, account, true, name -> AdvisorSetupModelsPanel.updateButtonStatesOf(panel));
    }
}
