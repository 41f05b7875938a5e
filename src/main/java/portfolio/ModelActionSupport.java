package portfolio;

import jalrotor.models.AccountModel;

import jclient.ClientContext;
import jclient.ModelRow;
import jclient.OrderRow;

/**
 * What the model setup actions of the portfolio main panel share: the session's models and the
 * model row selected on the setup page.
 */
final class ModelActionSupport {

    private ModelActionSupport() {
    }

    /** The models of the session. */
    static AccountModel models() {
        return ClientContext.getInstance().getBalanceService().getAccountModel();
    }

    /** The row selected in the models table of the setup page; null when none is. */
    static OrderRow selectedRow(PortfolioMainPanel owner) {
        PortfolioContext2 controller = owner.getController();
        return controller == null ? null : controller.getModelsModel().getSelectdRow();
    }

    /** The model row selected on the setup page; null when the selection is no model row. */
    static ModelRow selectedModel(PortfolioMainPanel owner) {
        OrderRow row = selectedRow(owner);
        return row instanceof ModelRow ? (ModelRow) row : null;
    }

    /** Shows the changed models on the setup page and brings the actions in step. */
    static void modelsChanged(PortfolioMainPanel owner) {
        owner.getController().getModelsModel().refreshInvestment();
        owner.onModelsUsed();
        owner.updateActionStates(selectedRow(owner));
    }
}
