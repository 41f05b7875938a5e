package jclient;

import java.util.Vector;

/**
 * A list of names kept in the user's settings, e.g. the exchanges or symbols a preference lists;
 * editors show its items and add and remove names through it.
 */
public interface ListStore {

    /** The names now in the list, in list order. */
    Vector<String> getItems();

    /** Whether the name may be put in the list. */
    boolean isValid(String item);

    void add(String item);

    void remove(String item);
}
