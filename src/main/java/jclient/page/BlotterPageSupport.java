package jclient.page;

import jclient.BlotterComponent;

/**
 * The window services of a page shown inside another page: it is shown when its parent page is,
 * and its window is the parent's.
 */
public class BlotterPageSupport extends PageSupport {

    public BlotterPageSupport(BlotterComponent page) {
        super(page);
    }

    @Override
    public boolean isShowing() {
        BlotterComponent parent = getPage().getParentPage();
        return parent != null ? parent.getComponent() != null && parent.getComponent().isShowing() : super.isShowing();
    }
}
