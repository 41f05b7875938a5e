package feature.description;

import jclient.Contract2;

/**
 * Hears the description built for a contract in a description context, e.g. to show it or to
 * load more data for it.
 */
public interface DescriptionHandler {

    /** The description text built for the contract. */
    void onDescription(Contract2 contract, String text);
}
