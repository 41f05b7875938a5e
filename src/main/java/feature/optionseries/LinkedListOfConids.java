package feature.optionseries;

import java.util.LinkedList;

import mivalia.DontObfuscate;

/**
 * Contract ids in the order they were last used, oldest first; saved with the option series
 * settings.
 */
public class LinkedListOfConids extends LinkedList<Integer> implements DontObfuscate {
    private static final long serialVersionUID = 1L;

    public LinkedListOfConids() {
    }

    /** Moves the id to the most recent end, adding it when it is not there yet. */
    public void touch(Integer conid) {
        remove(conid);
        addLast(conid);
    }
}
