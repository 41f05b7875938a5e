package jclient;

import jclient.record.RecordSource;

/**
 * A data row that shows its contract's market data. The market data overline can be suppressed
 * for the row, e.g. while its data is frozen or the user closed the overline.
 */
public class MarketDataRow extends DataRow implements EntitledRow, RecordSource
{
    private volatile boolean m_suppressed;

    public MarketDataRow()
    {
    }

    public MarketDataRow(Contract2 contract)
    {
        super(contract);
    }

    /** Whether the row shows no market data overline. */
    public boolean isSuppressed()
    {
        return m_suppressed;
    }

    public void setSuppressed(boolean suppressed)
    {
        m_suppressed = suppressed;
    }
}
