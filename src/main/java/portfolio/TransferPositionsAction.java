package portfolio;

import java.awt.event.ActionEvent;

import jclient.ModelRow;

import trader.action.ActionBase;

/**
 * Moves positions into the model selected on the model setup page: it starts the reallocation of
 * the model, which opens the reallocation page.
 */
class TransferPositionsAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    TransferPositionsAction(PortfolioMainPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        ModelRow model = ModelActionSupport.selectedModel(owner);
        if (model != null) {
            owner.startReallocation(model.getModelKey());
        }
    }
}
