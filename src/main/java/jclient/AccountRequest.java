package jclient;

import jalrotor.def.AccountSpec;

/** A request for the data of one account, described for the log. */
public interface AccountRequest {

    AccountSpec getAccount();

    String getDescription();

    /** Whether the request still belongs to a running model; a request whose model run is over may be skipped. */
    default boolean isModelActive() {
        return true;
    }
}
