package trader.common.data.table;

import jclient.DataRow;

/**
 * A row standing in for data still to come, e.g. a strike whose option is not loaded yet; clicks
 * and drags on it do nothing.
 */
public class PlaceholderRow extends DataRow
{
    @Override
    public boolean isPlaceholder()
    {
        return true;
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }
}
