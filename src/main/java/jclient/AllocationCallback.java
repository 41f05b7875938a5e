package jclient;

import java.util.concurrent.CompletableFuture;

import jalrotor.def.AccountSpec;

import jutils.Quantity;

import talrenex.AllocationTracker;

/**
 * Receives the allocations loaded for the accounts of a positions window: each account's position
 * goes into the tracker, and the future completes when the load ends, failed or not.
 */
class AllocationCallback {

    private final Client owner;
    private final AllocationTracker tracker;
    private final CompletableFuture<Void> future;

    AllocationCallback( Client owner, AllocationTracker tracker, CompletableFuture<Void> future) {
        this.owner = owner;
        this.tracker = tracker;
        this.future = future;
    }

    /** The window the allocations are loaded for. */
    Client getOwner() {
        return owner;
    }

    /** The position held in one account. */
    void onAllocation( AccountSpec account, Quantity position) {
        tracker.accumulate( account, position);
    }

    /** All accounts were answered. */
    void onComplete() {
        future.complete( null);
    }

    /** The load failed; what arrived so far stays in the tracker. */
    void onError( String reason) {
        future.completeExceptionally( new IllegalStateException( reason));
    }
}
