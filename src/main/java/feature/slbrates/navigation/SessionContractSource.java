package feature.slbrates.navigation;

import jclient.Contract2;

import trader.common.MissingContractDetailsColumn;

/**
 * The contract source of a query session: the contract the session queries now.
 */
final class SessionContractSource implements MissingContractDetailsColumn {
    final SlbRatesSessionData session;

    SessionContractSource(SlbRatesSessionData session) {
        this.session = session;
    }

    @Override
    public Contract2 getContract() {
        return SlbRatesSessionData.getClient(session);
    }
}
