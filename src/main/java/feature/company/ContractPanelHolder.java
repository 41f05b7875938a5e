package feature.company;

import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.ResultMessage;
import jclient.WatchlistSource;

import jfix.TagValueMessage;

import jsecdef.OrderBatch;

/**
 * Hears the lookup the ticker search dialog started: the contracts found are selected through
 * the dialog, the company reply is applied unless a newer search replaced it, and a failed lookup
 * resets the dialog. Everything reaches the dialog on the event thread.
 */
class ContractPanelHolder implements LookupCallback
{
    final CompanyTickerSearchDialog owner;
    /** The watchlist row the search was started for; null for a search of its own. */
    final WatchlistSource source;

    ContractPanelHolder( CompanyTickerSearchDialog owner, WatchlistSource source )
    {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onResult( WatchlistSource source, OrderBatch result, ResultMessage message )
    {
        OrderBatch contracts = result == null ? new OrderBatch() : result;
        SwingUtilities.invokeLater( () -> this.owner.selectTickers( contracts ) );
    }

    @Override
    public void onComplete( TagValueMessage message )
    {
        SwingUtilities.invokeLater( new ApplyContentTask( this, message ) );
    }

    @Override
    public void onError( String key, String reason )
    {
        CompanyTickerSearchDialog.scheduleResetOf( this.owner );
    }

    @Override
    public Window getWindow()
    {
        return this.owner;
    }
}
