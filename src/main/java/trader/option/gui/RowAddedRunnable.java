package trader.option.gui;

import jclient.MarketDataRow;

/** Checks on the UI thread whether an option row added to the chain needs a market data overline. */
class RowAddedRunnable implements Runnable
{
    final OptionChainTable table;
    private final MarketDataRow m_row;

    RowAddedRunnable(OptionChainTable table, MarketDataRow row)
    {
        this.table = table;
        m_row = row;
    }

    @Override
    public void run()
    {
        table.processOverlineChange(m_row);
    }
}
