/*
 * State listener that declares nothing beyond the RestrictionsColumn it was built with.
 */
package jcolumn.sort;

import jclient.StateListener;

class SortStateHolder implements StateListener {

    final RestrictionsColumn holder;

    SortStateHolder(RestrictionsColumn sortedRows) {
        this.holder = sortedRows;
    }
}
