package portfolio.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jalrotor.AccountReset;

import jclient.ClientContext;

import portfolio.PortfolioPageType;

/**
 * Which page of the portfolio window is shown, kept in step with the session: changed account
 * values reload the page's data, and when the account's models change the partition pages come
 * and go with the partition service. Listeners hear of reloads and page changes.
 */
public class ExpiryFilter {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final AccountChangeListener accountListener = new AccountChangeListener(this);
    private final PortfolioPageSwitcher pageSwitcher = new PortfolioPageSwitcher(this);
    private final String account;
    private volatile PortfolioPageType pageType;
    private volatile boolean disposed;

    /** Starts on the page and listens to the account's values and models. */
    public ExpiryFilter(PortfolioPageType pageType) {
        this.pageType = pageType == null ? PortfolioPageType.PortfolioPage : pageType;
        this.account = getApplication().getAccountManager().getAccountCode();
        getApplication().getAccountManager().addListener(accountListener);
        getApplication().getAccountManager().getAccountModel().subscribe(account, pageSwitcher);
    }

    /** The session the page is shown for. */
    static ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /** The application whose accounts and settings the page reads. */
    static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    static boolean isDisposed(ExpiryFilter filter) {
        return filter.disposed;
    }

    public PortfolioPageType getPageType() {
        return pageType;
    }

    /** Shows the page; listeners hear of a change. */
    public void setPageType(PortfolioPageType pageType) {
        if (pageType == null || pageType == this.pageType) {
            return;
        }
        this.pageType = pageType;
        fireChanged();
    }

    /** Reloads the data the page shows. */
    public void reloadData() {
        if (!disposed) {
            fireChanged();
        }
    }

    /** The kind of view changed (e.g. models arrived); the page is laid out again. */
    public void onViewTypeChanged() {
        if (!disposed) {
            fireChanged();
        }
    }

    /**
     * The account's values were sent again; the page reloads unless the values are the same as
     * before the reset.
     */
    public void handleAccountReset(AccountReset reset, boolean unchanged) {
        if (!unchanged) {
            reloadData();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Stops listening to the account; the page no longer follows it. */
    public void dispose() {
        disposed = true;
        getApplication().getAccountManager().removeListener(accountListener);
        getApplication().getAccountManager().getAccountModel().unsubscribe(account, pageSwitcher);
        listeners.clear();
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(event);
        }
    }
}
