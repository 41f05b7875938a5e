package jclient;

import jalrotor.def.AccountSpec;

/** Subscribes the window to the account's orders for the resolved contract, on the event thread. */
class AccountDetailsTask implements Runnable {

    private final Client owner;
    private final Contract2 contract;
    private final AccountSpec account;

    AccountDetailsTask( Client owner, Contract2 contract, AccountSpec account) {
        this.owner = owner;
        this.contract = contract;
        this.account = account;
    }

    @Override
    public void run() {
        Client.subscribeOrders( owner, contract, account);
    }
}
