package jclient;

import java.util.ArrayList;
import java.util.List;

/** The pages open in the session when the list was taken, in the order they opened. */
public class PageList {

    private final List<Page> pages;

    /** Takes the pages the manager has open now; later openings and closings do not change it. */
    public PageList( PageManager manager) {
        pages = new ArrayList<>( manager.getOpenPages());
    }

    public int size() {
        return pages.size();
    }

    /** The page at the index, in opening order. */
    public Page get( int index) {
        return pages.get( index);
    }
}
