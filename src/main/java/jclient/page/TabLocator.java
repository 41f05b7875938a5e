package jclient.page;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import trader.tab.ActivatableContainer;

/**
 * Finds the tab window a page is shown in.
 */
public class TabLocator {

    /** The tab window holding the page's view; null while the page is in none. */
    public ActivatableContainer findTab( BlotterComponent page) {
        return (ActivatableContainer) SwingUtilities.getAncestorOfClass( ActivatableContainer.class, page.getComponent());
    }
}
