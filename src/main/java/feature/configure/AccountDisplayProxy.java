package feature.configure;

import jfix.ContractInfo2;

/** An account shown in a list, with the status the server reported for it. */
public interface AccountDisplayProxy {

    /** The account's status; null while the server sent none. */
    ContractInfo2 getInfo();
}
