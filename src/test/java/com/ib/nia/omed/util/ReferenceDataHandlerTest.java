/*
 * Checks that passing an owner to ReferenceDataHandler.of does not keep it alive. Once the test
 * drops its only strong reference, garbage collection must clear a weak reference to it.
 */
package com.ib.nia.omed.util;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.Owner;

class ReferenceDataHandlerTest {

    @Test
    void anOwnerWithASharedHandlerIsReleasedOnceUnused() throws Exception {
        Owner owner = new Owner() {
            @Override public List<ContractID> getContractIds() { return List.of(); }
            @Override public List<ExpiryNode> getOrders() { return List.of(); }
        };
        // The returned handler is discarded, so only what `of` keeps internally could hold the
        // owner.
        ReferenceDataHandler.of(owner);
        WeakReference<Owner> ref = new WeakReference<>(owner);
        owner = null;
        // System.gc only asks for a collection, so the loop retries up to 50 times with a 10 ms
        // pause each. It stops early once the weak reference is cleared.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }
}
