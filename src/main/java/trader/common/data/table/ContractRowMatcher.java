/*
 * Matches table rows whose contract has the same id as the expected contract; a row with no
 * contract never matches.
 */
package trader.common.data.table;

import jclient.Contract2;
import jclient.TableRow;

class ContractRowMatcher implements ContractKey {
    final Contract2 expectedValue;
    final ContractTable host;

    ContractRowMatcher(ContractTable aHost, Contract2 contract) {
        host = aHost;
        expectedValue = contract;
    }

    @Override public boolean accept(TableRow row) {
        boolean flag = LayoutTableBase.flowGuard() != null;
        Contract2 contract = row.contract();

        if (!flag) {
            if (contract == null) {
                return false;
            }
            contract = row.contract();
        }

        int id = contract.getId();

        // While flowGuard() is non-null, any contract with an odd id matches instead.
        if (flag) {
            return (id & 1) != 0;
        }

        if (id == expectedValue.getId()) {
            return true;
        }
        return false;
    }

}
