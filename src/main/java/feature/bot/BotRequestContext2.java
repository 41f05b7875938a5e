/*
 * A mutable holder for one bot request's client contract and the lists gathered for it, plus a
 * subscription and a ready flag. The lists start empty, and each setter replaces the list
 * reference rather than copying the list. allItemsFinished and destroy both walk the current item
 * list, so destroy passes disposal on to every item in it.
 */
package feature.bot;

import feature.bot.statemachine.commands.datamodels.RequestItem;
import feature.subscription.Subscriptions;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import twslaunch.trader.common.Disposable;

public class BotRequestContext2 implements Disposable {

    private final Contract2 client;
    /**
     * setItems replaces this list as a whole, and allItemsFinished and destroy read whichever list
     * is current.
     */
    private List<RequestItem> items = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<Contract2> accounts = new ArrayList<>();
    private List<Contract2> orders = new ArrayList<>();
    private List<Contract2> positions = new ArrayList<>();
    /**
     * Starts null. hasSubscription compares only against Subscriptions.NONE, so it returns true
     * while this is null.
     */
    private Object subscription;
    private boolean ready;

    public void setItems(List<RequestItem> items) {
        this.items = items;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setAccounts(List<Contract2> accounts) {
        this.accounts = accounts;
    }

    public void setOrders(List<Contract2> orders) {
        this.orders = orders;
    }

    public void setPositions(List<Contract2> positions) {
        this.positions = positions;
    }

    public void setSubscription(Object subscription) {
        this.subscription = subscription;
    }

    public boolean isReady() {
        return ready;
    }

    public Contract2 getClient() {
        return client;
    }

    public List<RequestItem> getItems() {
        return items;
    }

    public List<String> getNames() {
        return names;
    }

    public List<Contract2> getAccounts() {
        return accounts;
    }

    public List<Contract2> getOrders() {
        return orders;
    }

    public List<Contract2> getPositions() {
        return positions;
    }

    public boolean hasSubscription() {
        return subscription != Subscriptions.NONE;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public BotRequestContext2(Contract2 client) {
        this.client = client;
    }

    /**
     * Returns true for an empty item list, and false as soon as one item is unfinished.
     */
    public boolean allItemsFinished()
    {
        for (RequestItem item : items) {
            if (!item.isFinished())
                return false;
        }
        
        return true;
    }

    @Override
    public void destroy() {
        for (RequestItem item : getItems())
            item.destroy();
    }
    
}
