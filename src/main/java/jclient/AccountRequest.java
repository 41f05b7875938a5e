package jclient;

import jalrotor.def.AccountSpec;

/** A request for the data of one account, described for the log. */
public interface AccountRequest {

    AccountSpec getAccount();

    String getDescription();

    /** A request for the account in the model, described by its key. */
    static AccountRequest of(String account, String model) {
        AccountSpec spec = new AccountSpec(account, model);
        return new AccountRequest() {
            @Override
            public AccountSpec getAccount() {
                return spec;
            }

            @Override
            public String getDescription() {
                return spec.getKey();
            }
        };
    }

    /** Whether the request still belongs to a running model; a request whose model run is over may be skipped. */
    default boolean isModelActive() {
        return true;
    }
}
