package jclient.selectmenu;

import jutils.FilteredPortfolioModel;

/**
 * Receives the contracts a lookup found, or why it failed. Sources call the result method they
 * name; a listener overrides the ones it takes.
 */
public interface JournalPanelListener {

    /** The lookup found these contracts. */
    default void onResult( FilteredPortfolioModel result) { }

    default void onResponse( FilteredPortfolioModel result) { onResult( result); }

    default void onLoaded( FilteredPortfolioModel result) { onResult( result); }

    /** The lookup for the key failed with the message. */
    default void onError( Object key, String message) { }
}
