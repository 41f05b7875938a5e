package feature.futureselector;

import jclient.Contract2;

/** Receives the contract a future selection resolved to. */
public interface ResolveListener {
    void onResolved(Contract2 resolvedContract);
}
