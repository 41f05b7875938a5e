/*
 * Quote tile variant that swaps in the extended contract filter, reports the contract's secondary
 * as its secondary item and ignores permission changes.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.quotedetails.graphical.ui.GraphicalQuoteDetailsPanel;
import feature.quotedetails.graphical.ui.TileFilters;

import java.util.function.Predicate;

import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;

/**
 * Quote tile using the extended filter and the contract's secondary item
 */
public class ExtendedQuoteTile extends BaseQuoteTile
{
    @Override
    public Predicate<Contract2> getTileFilter()
    {
        return TileFilters.EXTENDED_FILTER;
    }

    public ExtendedQuoteTile(GraphicalQuoteDetailsPanel owner)
    {
        super(owner);
    }

    @Override
    public Contract2 getSecondaryItem()
    {
        Contract2 item = super.getContract();
        // An invalid contract is returned unchanged rather than asked for its secondary, so
        // callers get the same invalid value back.
        if (Contract2.isInvalid(item))
        {
            return item;
        }
        return item.getSecondary();
    }

    /**
     * Ignores snapshot permissions.
     */
    @Override
    public void setPermissions(SnapshotDataPermissions p)
    {

    }
}
