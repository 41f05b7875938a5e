package feature.physicaldelivery;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

import javax.swing.JComponent;

import jclient.AppContext;

/**
 * Presenter of the physical delivery view. It keeps the contract the view is showing, finds the
 * account the view works for (waiting for the first account update when none is current yet) and
 * hands both to the handler that hosts the web app.
 */
public class PhysicalDeliveryPresenter {

    /** The contract id that names no contract, as in {@link PhysicalDeliveryContract}. */
    public static final int NO_CONTRACT = Integer.MAX_VALUE;

    private final State state;
    private final PhysicalDeliveryWebAppHandler webAppHandler;
    private PhysicalDeliveryAccountCallback accountCallback;
    private boolean disposed;

    public PhysicalDeliveryPresenter(JComponent parentComponent, int contractId) {
        this.state = new State(contractId);
        this.webAppHandler = new PhysicalDeliveryWebAppHandler(this, parentComponent);
    }

    public PhysicalDeliveryPresenter(JComponent parentComponent) {
        this(parentComponent, NO_CONTRACT);
    }

    /** The contract the view shows. */
    public State getState() {
        return state;
    }

    /** The host of the web app, to be given to the web panel. */
    public PhysicalDeliveryWebAppHandler getWebAppHandler() {
        return webAppHandler;
    }

    /**
     * Gives the handler the web app properties and the account to work for. The future completes
     * with the account once it is known: at once when an account is current, else on the first
     * account update.
     */
    public CompletableFuture<AccountSpec> start(Properties properties) {
        webAppHandler.setProperties(properties);
        CompletableFuture<AccountSpec> future = new CompletableFuture<>();
        AccountSpec current = AppContext.getInstance().getAccountManager().getCurrentAccount();
        if (current != null && current.getAccount() != null && !current.getAccount().isEmpty()) {
            future.complete(current);
        } else {
            synchronized (this) {
                accountCallback = new PhysicalDeliveryAccountCallback(this, future);
                AppContext.getInstance().getAccountManager().addListener(accountCallback);
            }
        }
        return future.thenApply(this::onAccountReady);
    }

    /** Stops waiting for the account; a later account update is ignored. */
    public synchronized void dispose() {
        disposed = true;
        removeAccountCallback();
    }

    private synchronized AccountSpec onAccountReady(AccountSpec account) {
        // The listener is only needed for the first update.
        removeAccountCallback();
        if (!disposed) {
            webAppHandler.setAccountSpec(account);
        }
        return account;
    }

    private void removeAccountCallback() {
        if (accountCallback != null) {
            AppContext.getInstance().getAccountManager().removeListener(accountCallback);
            accountCallback = null;
        }
    }

    /** The id of the contract the view shows, with listeners told of each change. */
    public static final class State {
        private final List<IntConsumer> listeners = new CopyOnWriteArrayList<>();
        private volatile int value;

        State(int value) {
            this.value = value;
        }

        /** The contract id; {@link PhysicalDeliveryPresenter#NO_CONTRACT} when none. */
        public int getValue() {
            return value;
        }

        /** Shows another contract; the listeners hear of a changed id only. */
        public void setValue(int contractId) {
            if (contractId == value) {
                return;
            }
            value = contractId;
            for (IntConsumer listener : listeners) {
                listener.accept(contractId);
            }
        }

        public void addListener(IntConsumer listener) {
            listeners.add(listener);
        }

        public void removeListener(IntConsumer listener) {
            listeners.remove(listener);
        }
    }
}
