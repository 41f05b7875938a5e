package trader.tab;

import jclient.BlotterComponent;

/**
 * A window that shows one page of orders.
 */
public interface BlotterFrame
{
    /** The page the window shows; null while it shows none. */
    BlotterComponent getPage();
}
