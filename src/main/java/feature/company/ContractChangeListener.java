package feature.company;

import jclient.Contract2;

/** Told when the contract shown by a view changes. */
public interface ContractChangeListener {
    void contractChanged(Contract2 c);
}
