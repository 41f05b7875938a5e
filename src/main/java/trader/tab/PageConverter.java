package trader.tab;

import jclient.ArTickerEntry;
import jclient.Page;

/**
 * Turns a page into the entries its watchlist content is saved with.
 */
interface PageConverter {

    ArTickerEntry convert(Page page);
}
