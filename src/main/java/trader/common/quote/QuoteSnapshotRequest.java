/*
 * Portfolio snapshot observer for one row and contract that marks its requests as coming from the
 * quote table. It asks for a snapshot only when none is already present, and keeps the QuoteRow
 * that created it as owner.
 */
package trader.common.quote;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.ITopOrSnapshotObserver.SnapshotRequestMode;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.ITopOrSnapshotObserver.SnapshotRequestSource;

import trader.rebalance.portfolio.PortfolioSnapshotObserver;

/**
 * Snapshot observer of the quote table that requests a snapshot only when none is present
 */
class QuoteSnapshotRequest extends PortfolioSnapshotObserver
{
    final QuoteRow owner;

    QuoteSnapshotRequest(QuoteRow table, OrderRow row, Contract2 obj)
    {
        super(row, obj);
        owner = table;
    }

    @Override
    public ITopOrSnapshotObserver.SnapshotRequestMode getRequestMode()
    {
        return ITopOrSnapshotObserver.SnapshotRequestMode.REQUEST_IF_ABSENT;
    }

    @Override
    public ITopOrSnapshotObserver.SnapshotRequestSource getRequestSource()
    {
        return ITopOrSnapshotObserver.SnapshotRequestSource.QUOTE_TABLE;
    }
}
