package portfolio;

import java.util.Set;

import jalrotor.models.ModelsListener;

import jutils.StringUtils;

/**
 * Follows the partitions (models) for the portfolio main panel: when a model changes, the page
 * view takes the models again and the models by account are refreshed.
 */
class DestinationTree implements ModelsListener {

    final PortfolioMainPanel owner;

    DestinationTree(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(String model, Set<String> affectedAccounts) {
        StringUtils.runOnEdt(this::refresh);
    }

    private void refresh() {
        owner.onModelsUsed();
        if (PortfolioContext2.supportsModels()) {
            owner.refreshModelsByAccount();
        }
    }
}
