package jclient;

import cybezo.IndicativeDataContractMgr;

/** The session's side of the historical market data service. */
public class HmdsClient {

    private final IndicativeDataContractMgr indicativeContracts;

    private final ClientContext session;

    private final cybezo.HmdsQueryHelper queryHelper = new cybezo.HmdsQueryHelper();

    public HmdsClient(ClientContext session) {
        this.session = session;
        indicativeContracts = new IndicativeDataContractMgr(session);
    }

    /** Decides what happens to queries the service answered with an error. */
    public cybezo.HmdsQueryHelper queryHelper() {
        return queryHelper;
    }

    /** Indicative contracts standing in for contracts whose own data is not shown. */
    public IndicativeDataContractMgr indicativeContracts() {
        return indicativeContracts;
    }

    /** Finds the contracts whose quotes stand for others': the session's subscription service. */
    public cybezo.SubscriptionService getIndicativeDataManager() {
        return session.getServices().getSubscriptionService();
    }
}
