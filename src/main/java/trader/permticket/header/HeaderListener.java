package trader.permticket.header;

import trader.common.RowListener;

/**
 * A ticket header others can watch: the listeners hear when what the header shows changes,
 * e.g. when its overlay is shown or hidden.
 */
public interface HeaderListener {

    void addListener(RowListener listener);

    void removeListener(RowListener listener);
}
