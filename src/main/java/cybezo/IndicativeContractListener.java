package cybezo;

import jclient.Contract2;

/** Receives the indicative contract found for a requested contract. */
public interface IndicativeContractListener {
    void onIndicativeContractReceived(Contract2 contract);
}
