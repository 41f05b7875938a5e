package veldaren;

import feature.selector.menu.ConfirmListener;

/**
 * A page shown beside other content that can be refreshed and asked to close.
 */
public interface PanelStateListener {

    /** Brings the page's content up to date. */
    void refresh();

    /** Called when the filter of the page's content changed. */
    void onFilterChanged();

    /** Sets the handler the page calls when it wants to be closed. */
    void setCloseHandler(ConfirmListener handler);

    void clearCloseHandler(ConfirmListener handler);
}
