package jclient;

import jalrotor.def.AccountSpec;

/** A request for the data of one account, described for the log. */
public interface AccountRequest {

    AccountSpec getAccount();

    String getDescription();
}
