package jcolumn;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches the second layout of a link and copies its changes to the first one.
 */
@SuppressWarnings("deprecation")
class LayoutObserverB implements Observer {
    private final LayoutLink link;

    LayoutObserverB(LayoutLink link) {
        this.link = link;
    }

    @Override
    public void update(Observable layout, Object change) {
        link.syncLayouts(LayoutLink.layoutBOf(link), LayoutLink.layoutAOf(link));
    }
}
