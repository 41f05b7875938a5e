package jclient;

import jtable.jtsrow.JtsRow;

/**
 * A row of a data table that stands for one contract; its key identifies the contract across
 * the tables that show it.
 */
public class DataRow extends OrderRow implements JtsRow, EntitledItem
{
    public DataRow()
    {
    }

    public DataRow(Contract2 contract)
    {
        setContract(contract);
    }

    /** The key of the row's contract; ContractKey.EMPTY while the row has no contract. */
    @Override
    public ContractKey contractKey()
    {
        Contract2 contract = getContract();
        return contract == null ? ContractKey.EMPTY : ContractKey.of(contract);
    }
}
