package jclient.page;

import jclient.BlotterComponent;

/**
 * Something that shows a page: it hands out the page whose rows it displays.
 */
public interface PageClient {

    BlotterComponent getPanel();
}
