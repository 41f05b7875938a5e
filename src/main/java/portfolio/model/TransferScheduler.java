package portfolio.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalrotor.models.Callback;

import jfix.FixDimensionTransferRequest;

/**
 * The data an ideal model bootstrap of a positions transfer runs on: the model the wizard
 * transfers to and the transfers that fill it.
 */
class TransferScheduler implements DataSource {
    final ModelTransferWizard owner;
    private final List<FixDimensionTransferRequest> transfers;

    /**
     * With null transfers, those pending in the wizard's accounts are loaded, currency transfers
     * before position transfers.
     */
    TransferScheduler(ModelTransferWizard owner, List<FixDimensionTransferRequest> transfers) {
        this.owner = owner;
        this.transfers = transfers;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getName() {
        return ModelTransferWizard.modelNameOf(owner);
    }

    @Override
    public void loadData(Callback<List<FixDimensionTransferRequest>> callback) {
        List<FixDimensionTransferRequest> result = new ArrayList<>();
        if (transfers != null) {
            result.addAll(transfers);
        } else {
            Map<String, AccountPortfolio> accounts = ModelTransferWizard.accountTransfersOf(owner);
            for (AccountPortfolio account : accounts.values()) {
                result.addAll(AccountPortfolio.getPendingCurrencyPositions(account));
            }
            for (AccountPortfolio account : accounts.values()) {
                result.addAll(AccountPortfolio.getPendingPositionTransfers(account));
            }
        }
        callback.execute(result);
    }
}
