package feature.tabs;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The tabs of a tabbed desktop, in the order they are shown.
 */
public class TabList extends ArrayList<TabHost> {

    public TabList() {
    }

    public TabList(Collection<? extends TabHost> tabs) {
        super(tabs);
    }

    /** The number of tabs. */
    public int count() {
        return size();
    }
}
