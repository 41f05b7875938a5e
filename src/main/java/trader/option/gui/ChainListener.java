package trader.option.gui;

import jclient.MarketDataRow;
import trader.option.data.OptionChainListener;
import trader.option.data.ChainModel;

/** Redraws a chain table when its chain is rebuilt, and checks the overline of an option that updates. */
class ChainListener implements OptionChainListener
{
    final OptionChainTable table;

    ChainListener(OptionChainTable table)
    {
        this.table = table;
    }

    @Override
    public void chainChanged(ChainModel model)
    {
        table.twinModel().refreshRows(0, table.getRowCount() - 1);
    }

    @Override
    public void optionUpdated(ChainModel model, MarketDataRow row)
    {
        table.onRowAdded(row);
    }
}
