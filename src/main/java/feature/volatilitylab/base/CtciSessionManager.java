package feature.volatilitylab.base;

import jclient.Contract2;

import jfix.ArConidExchangePair;

import jsecdef.batch.ContractBatchListener;

/**
 * Takes the contracts the matches of a {@link VolatilityScanRequest} resolved to and hands them to
 * the request with the pairs it asked for.
 */
final class CtciSessionManager implements ContractBatchListener {

    private final VolatilityScanRequest request;
    private final ArConidExchangePair pairs;

    CtciSessionManager(VolatilityScanRequest request, ArConidExchangePair pairs) {
        this.request = request;
        this.pairs = pairs;
    }

    @Override
    public void onContracts(Contract2[] contracts) {
        VolatilityScanRequest.resolveContracts(request, pairs, contracts == null ? new Contract2[0] : contracts);
    }
}
