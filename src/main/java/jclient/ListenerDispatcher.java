/*
 * Contract callback that first passes a received contract to the owner's request holder and clears
 * the owner's callback handler, both under the holder's lock. It then calls each listener added so
 * far, in insertion order. The set is emptied after every dispatch, so a listener hears one
 * contract and must be added again for the next one.
 */
package jclient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

final class ListenerDispatcher implements trader.common.data.ContractCallback
{
    private final Set<trader.common.data.ContractCallback> listeners;
    final Client owner;

    ListenerDispatcher(Client owner)
    {
        this.owner = owner;
        this.listeners = Collections.synchronizedSet(new LinkedHashSet<>());
    }

    /** A dispatcher that already holds the first listener, when one is given. */
    ListenerDispatcher(Client owner, trader.common.data.ContractCallback first)
    {
        this(owner);
        if (first != null)
        {
            listeners.add(first);
        }
    }

    @Override
    public void onContract(Contract2 contract)
    {
        dispatch(contract);
    }

    @Override
    public void dispatch(Contract2 contract)
    {
        // Locking on the request holder keeps its dispatch and the handler reset together as one
        // step.
        synchronized (Client.getRequestHolder(this.owner))
        {
            Client.getRequestHolder(this.owner).dispatch(contract);
            Client.setCallbackHandler(this.owner, null);
        }
        for (trader.common.data.ContractCallback listener : listeners)
        {
            listener.onContract(contract);
        }
        listeners.clear();
    }

    public void addListener(trader.common.data.ContractCallback listener)
    {
        listeners.add(listener);
    }
}
