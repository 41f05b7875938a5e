package trader.common.data.table;

import jclient.Contract2;
import jclient.TableRow;

/**
 * Takes the rows whose contract has the id of the given contract.
 */
public class ContractMatcher extends RowFilter {

    private final Contract2 contract;

    public ContractMatcher(Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public boolean accepts(TableRow row) {
        if (!super.accepts(row) || contract == null) {
            return false;
        }
        Contract2 rowContract = row.contract();
        return rowContract != null && rowContract.getId() == contract.getId();
    }
}
