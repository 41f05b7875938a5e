package jclient.page;

/**
 * Pages of the account window that open on their own.
 */
public enum PageType {
    ACCOUNT_DISTRIBUTION,
    ALLOCATION,
    ALLOCATION_TOOL,
    FUNDAMENTALS;

    /** The key the page's settings are saved under, e.g. "allocation_tool". */
    public String getKey() {
        return name().toLowerCase();
    }
}
