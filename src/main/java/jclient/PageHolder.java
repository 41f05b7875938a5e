package jclient;

/**
 * A tab that holds a page and its ticker entries.
 */
public interface PageHolder {

    /** Sets the context the held page runs in. */
    void setContext(PageContext context);

    /** Sets the ticker entries shown by the held page. */
    void setEntries(ArTickerEntry entries);

    /** The held page. */
    Page getPage();
}
