package pelbetec.privatehk.simulator;

import jclient.ClientContext;
import jclient.Contract2;

import tordenex.BasketHandler;

import twslaunch.jutils.secondaryOfferingsKey;

/**
 * Simulator step that resolves a basket line: once the secdef lookup of the line returned its
 * contract, the contract's fields are copied onto the line and the result is reported on the
 * console. The contract last resolved is kept.
 */
public class BasketLineResolver {

    private volatile Contract2 lastContract;

    /** The session whose contracts the looked-up secdef entries are found in. */
    static ClientContext contractId() {
        return ClientContext.current();
    }

    /** Hands the contract found for the basket line to its owner. */
    static void app(BasketLineResolver owner, secondaryOfferingsKey console, Contract2 contract, BasketHandler basket) {
        owner.resolve(console, contract, basket);
    }

    /** The contract the last lookup resolved; null before any. */
    public Contract2 getLastContract() {
        return lastContract;
    }

    private void resolve(secondaryOfferingsKey console, Contract2 contract, BasketHandler basket) {
        if (Contract2.isNull(contract)) {
            console.println("No contract found for " + basket.getSymbol());
            return;
        }
        lastContract = contract;
        basket.setSymbol(contract.getSymbol());
        basket.setSecType(contract.getSecType());
        basket.setExchange(contract.getExchange());
        basket.setPrimaryExchange(contract.getPrimaryExchange());
        basket.setCurrency(contract.getCurrency());
        basket.setLocalSymbol(contract.getLocalSymbol());
        console.println("Resolved " + basket.getSymbol() + " to contract " + contract.getConid());
    }
}
