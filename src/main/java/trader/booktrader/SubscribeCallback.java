package trader.booktrader;

import java.util.List;

import cybezo.IndicativeContractListener;

import jclient.Contract2;

/**
 * Told the contract whose market data a book's requested contract uses (its indicative
 * contract); the model then switches to it, or keeps the requested contract when none is needed
 * or none could be had.
 */
class SubscribeCallback implements IndicativeContractListener {
    final DeepExchangeSelectorModel model;
    final List<String> exchanges;

    SubscribeCallback(DeepExchangeSelectorModel model, List<String> exchanges) {
        this.model = model;
        this.exchanges = exchanges;
    }

    @Override
    public void onIndicativeContractReceived(Contract2 contract) {
        Contract2 requested = DeepExchangeSelectorModel.getRequestedContractOf(model);
        model.switchContract(requested, Contract2.isEmpty(contract) ? requested : contract, exchanges);
    }

    @Override
    public void onIndicativeContractNotRequired() {
        Contract2 requested = DeepExchangeSelectorModel.getRequestedContractOf(model);
        model.switchContract(requested, requested, exchanges);
    }

    @Override
    public void onIndicativeContractError(String diagnosis) {
        DeepExchangeSelectorModel.getLogger().warn("Indicative contract not available: " + diagnosis);
        onIndicativeContractNotRequired();
    }
}
