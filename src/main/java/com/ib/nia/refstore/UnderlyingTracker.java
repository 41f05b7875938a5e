/*
 * Maps each underlying's id to the ids of derivatives added on it. Remove drops a set once it
 * empties, so hasDerivatives is a plain key check and isEmpty means no underlying is still needed;
 * a null underlying is ignored.
 */
package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Records, for one price subscriber, which derivatives it holds on each underlying, so the
 * underlying is unsubscribed only once no derivative needs it.
 */
public class UnderlyingTracker {

    private final Map<ContractID, Set<ContractID>> derivatives = new HashMap<>();

    public void add(Contract underlying, Contract derivative) {
        if (underlying == null) {
            return;
        }
        // Adding the same derivative twice records it once, so a single remove then clears it.
        derivatives.computeIfAbsent(underlying.getConid(), k -> new HashSet<>()).add(derivative.getConid());
    }

    public void remove(Contract underlying, Contract derivative) {
        if (underlying == null) {
            return;
        }
        Set<ContractID> set = derivatives.get(underlying.getConid());
        if (set != null) {
            set.remove(derivative.getConid());
            if (set.isEmpty()) {
                // Dropping the emptied set makes hasDerivatives turn false once the last
                // derivative goes.
                derivatives.remove(underlying.getConid());
            }
        }
    }

    public boolean hasDerivatives(Contract underlying) {
        return underlying != null && derivatives.containsKey(underlying.getConid());
    }

    public boolean isEmpty() {
        return derivatives.isEmpty();
    }
}
