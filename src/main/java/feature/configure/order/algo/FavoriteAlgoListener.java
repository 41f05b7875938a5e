package feature.configure.order.algo;

import feature.xmlalgo.plugin.AttributeHolder;

/**
 * Told how a favorite row's algo choice was resolved against the other rows and the algo panel.
 */
interface FavoriteAlgoListener {

    /** Another row already holds the algo of the given row holder. */
    void onDuplicate(AttributeHolder row);

    /** The algo panel shows the row's algo; the panel's holder replaces the row's values. */
    void onReplace(AttributeHolder algo);

    /** The row's choice stands as it is. */
    void onAccept(AttributeHolder row);
}
