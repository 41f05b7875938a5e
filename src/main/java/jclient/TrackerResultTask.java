package jclient;

import jalrotor.def.AccountSpec;

import talrenex.AllocationTracker;

/**
 * Shows the positions a tracker collected, then follows the account's positions in the resolved
 * contract so the window keeps up with later changes.
 */
class TrackerResultTask implements Runnable {

    private final Client owner;
    private final AllocationTracker tracker;
    private final Contract2 contract;
    private final AccountSpec account;

    TrackerResultTask( Client owner, AllocationTracker tracker, Contract2 contract, AccountSpec account) {
        this.owner = owner;
        this.tracker = tracker;
        this.contract = contract;
        this.account = account;
    }

    @Override
    public void run() {
        Client.showTracker( owner, tracker);
        Client.subscribeOrders( owner, contract, account);
    }
}
