package jclient;

import cybezo.IndicativeDataContractMgr;

/** The session's side of the historical market data service. */
public class HmdsClient {

    private final IndicativeDataContractMgr indicativeContracts;

    public HmdsClient(ClientContext session) {
        indicativeContracts = new IndicativeDataContractMgr(session);
    }

    /** Indicative contracts standing in for contracts whose own data is not shown. */
    public IndicativeDataContractMgr indicativeContracts() {
        return indicativeContracts;
    }
}
