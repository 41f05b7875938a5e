package jclient.selectmenu;

/**
 * Decides which items of a contract a table shows: the parts of the contract and the keys of its
 * companies.
 */
public interface OptionFilter {

    /** Whether the item passes the filter. */
    boolean accepts(Object item);
}
