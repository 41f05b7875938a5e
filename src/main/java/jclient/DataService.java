package jclient;

import jalrotor.models.Callback;

/** Reads the values of the session's accounts. */
public class DataService {

    private final ClientContext session;

    public DataService(ClientContext session) {
        this.session = session;
    }

    /** Requests the net liquidation values of the model's accounts; the callback gets them by account. */
    public void requestAccountValues(String modelName, Callback<PositionMap> callback) {
        session.getAccountServices().getLedgerService().lookup(modelName, callback::execute);
    }
}
