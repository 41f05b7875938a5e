package trader.option.data;

/** Told when the option chain a table shows changes: its rows were rebuilt, or one option was updated. */
public interface OptionChainListener
{
    /** The chain's rows were rebuilt, e.g. after new expiries or strikes arrived. */
    void chainChanged(ChainModel model);

    /** The option's data changed; its row is drawn again. */
    void optionUpdated(ChainModel model, jclient.MarketDataRow row);
}
