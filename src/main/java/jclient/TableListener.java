package jclient;

/**
 * Told when the rows of an order table change: rows added, removed or updated.
 */
public interface TableListener {

    void onTableChanged();
}
