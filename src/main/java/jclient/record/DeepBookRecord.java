package jclient.record;

import torlerel.OrderRowModel;

/**
 * A record that holds a deep book.
 */
public interface DeepBookRecord {

    /** The rows of the deep book. */
    OrderRowModel getDeepBook();
}
