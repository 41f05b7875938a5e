package tordenex;

import jclient.Contract2;
import jclient.DataRecord;

/**
 * One line of a basket table: the imported record it came from and the contract it was resolved
 * to. A row missing either is not filled in yet; a marked row is left out of the unmarked items.
 */
public class BasketRow
{
    private DataRecord record;
    private Contract2 contract;
    private boolean marked;

    public DataRecord getRecord()
    {
        return record;
    }

    public void setRecord(DataRecord record)
    {
        this.record = record;
    }

    public Contract2 getContract()
    {
        return contract;
    }

    public void setContract(Contract2 contract)
    {
        this.contract = contract;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }

    /** True when the row holds neither a record nor a contract. */
    public boolean isEmpty()
    {
        return record == null && contract == null;
    }

    /** Empties the row: the record, the contract and the mark are dropped. */
    public void clear()
    {
        record = null;
        contract = null;
        marked = false;
    }
}
