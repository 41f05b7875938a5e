package jcolumn;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches the first layout of a link and copies its changes to the second one.
 */
@SuppressWarnings("deprecation")
class LayoutObserverA implements Observer {
    private final LayoutLink link;

    LayoutObserverA(LayoutLink link) {
        this.link = link;
    }

    @Override
    public void update(Observable layout, Object change) {
        link.syncLayouts(LayoutLink.layoutAOf(link), LayoutLink.layoutBOf(link));
    }
}
