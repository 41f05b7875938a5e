package feature.pricehistory.navigation;

import feature.pricehistory.PriceHistoryRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jclient.record.ClearingResult;

import veldaren.plaf.buttons.NavigationDirection;

/**
 * Pages through a contract's daily price history: a page is the given number of daily bars ending
 * at a time (none set: the latest bars). Moving backward shows the bars before the first one shown,
 * moving forward the bars after the last one. The bars come from a loader; subclasses are told
 * each time the page changed.
 */
public abstract class PriceHistoryNavigator {

    /** Bars in a page when no size was set. */
    public static final int DEFAULT_SIZE = 50;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** What loads a page of daily bars of a contract and hands them to the navigator. */
    public interface BarLoader {
        /**
         * Asks for at most count daily bars of the contract ending at endTime (0: the latest); the
         * bars go to the navigator's onRowsLoaded, a failure to its onLoadFailed.
         */
        void request(Contract2 contract, long endTime, int count, PriceHistoryNavigator navigator);

        /** Drops the request in flight; its answer reaches the navigator no more. */
        void cancel();

        /** Releases what the loader holds. */
        void destroy();
    }

    private BarLoader loader;
    private ClearingResult permission;
    private int size = DEFAULT_SIZE;
    private long time;
    private Contract2 contract;
    private List<PriceHistoryRow> rows;
    private String error;
    private boolean destroyed;

    /** Takes the loader of the bars and the record that says whether the data may be shown. */
    public void init(BarLoader loader, ClearingResult permission) {
        this.loader = loader;
        this.permission = permission;
    }

    /** The number of bars in a page; values below one keep the default. */
    public void setSize(int size) {
        this.size = size > 0 ? size : DEFAULT_SIZE;
    }

    public int getSize() {
        return size;
    }

    /** The time the page ends at; 0 or less: the latest bars. */
    public void setTime(long time) {
        this.time = Math.max(0L, time);
    }

    public long getTime() {
        return time;
    }

    /** Loads the page of the contract at the time set; the rows shown are dropped until it came. */
    public void load(Contract2 contract) {
        if (destroyed || loader == null || contract == null) {
            return;
        }
        this.contract = contract;
        this.rows = null;
        this.error = null;
        if (permission != null && !permission.isAllowed()) {
            loader.cancel();
            onRowsChanged();
            return;
        }
        loader.cancel();
        loader.request(contract, time, size, this);
    }

    /**
     * Moves a page: backward ends the new page just before the first bar shown, forward ends it a
     * page after the last bar shown (at the latest bars once that lies ahead of now).
     */
    public void navigate(NavigationDirection direction) {
        if (contract == null || rows == null || rows.isEmpty()) {
            return;
        }
        if (direction == NavigationDirection.BACKWARD) {
            setTime(rows.get(0).time() - 1);
        } else {
            long end = rows.get(rows.size() - 1).time() + size * DAY_MILLIS;
            setTime(end >= System.currentTimeMillis() ? 0L : end);
        }
        load(contract);
    }

    /** The bars of the page shown, oldest first; null while the contract's page has not come. */
    public List<PriceHistoryRow> rows(Contract2 contract) {
        if (rows == null || this.contract == null || contract == null || this.contract.getConid() != contract.getConid()) {
            return null;
        }
        return Collections.unmodifiableList(rows);
    }

    /** The failure of the last load; null when it did not fail. */
    public String getError() {
        return error;
    }

    /** The loader's answer: the bars of the contract, in any order. */
    public void onRowsLoaded(Contract2 contract, List<PriceHistoryRow> loaded) {
        if (destroyed || contract != this.contract) {
            return;
        }
        List<PriceHistoryRow> sorted = new ArrayList<>(loaded);
        sorted.sort((a, b) -> Long.compare(a.time(), b.time()));
        // keep the last page's worth of bars
        if (sorted.size() > size) {
            sorted = new ArrayList<>(sorted.subList(sorted.size() - size, sorted.size()));
        }
        this.rows = sorted;
        this.error = null;
        onRowsChanged();
    }

    /** The loader could not load the page. */
    public void onLoadFailed(Contract2 contract, String error) {
        if (destroyed || contract != this.contract) {
            return;
        }
        this.rows = Collections.emptyList();
        this.error = error;
        onRowsChanged();
    }

    /** Stops loading and releases the loader. */
    public void destroy() {
        destroyed = true;
        if (loader != null) {
            loader.cancel();
            loader.destroy();
        }
        rows = null;
    }

    /** The page shown changed: new bars came, a load failed or the data may not be shown. */
    protected abstract void onRowsChanged();
}
