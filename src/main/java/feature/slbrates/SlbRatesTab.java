package feature.slbrates;

import jclient.Contract2;

/**
 * A securities lending rates tab as its helpers see it: the contract it shows, and the refresh it
 * runs when its window reports a change.
 */
interface SlbRatesTab {

    /** The contract the tab shows now. */
    Contract2 getContract();

    /** Reloads the tab's rates for its current contract. */
    void update();

    /** The current contract of the tab. */
    static Contract2 contractOf(SlbRatesTab tab) {
        return tab.getContract();
    }

    /** Has the tab reload its rates. */
    static void update(SlbRatesTab tab) {
        tab.update();
    }
}
