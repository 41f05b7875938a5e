package jclient.page;

import jclient.Contract2;
import jclient.WatchlistRow;

/** Told when a page row was linked to a contract. */
public interface LinkListener {
    void linked(WatchlistRow row, Contract2 contract);
}
