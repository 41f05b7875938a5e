package trader.option.data;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;

import jtable.row.BaseRowTable;

/** A row of an option chain or series: one option contract and the table model it is shown in. */
public class OptionDataRow extends OrderRow {

    private final BaseRowTable model;

    public OptionDataRow(Contract2 contract, BaseRowTable model) {
        setContract(contract);
        this.model = model;
    }

    /** The table model the row belongs to. */
    public BaseRowTable getModel() {
        return model;
    }

    /** The market data of the row's option. */
    public InstrumentState getMarketDepth() {
        Contract2 contract = getContract();
        return Contract2.isEmpty(contract) ? null : contract.getMarketData();
    }
}
