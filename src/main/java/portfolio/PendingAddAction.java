package portfolio;

import jalrotor.def.AccountSpec;

import jclient.CellValue;
import jclient.Contract2;

/**
 * The row of a position that came in before the page had a row for its contract: it names the
 * contract under the account or model row until the page is loaded again.
 */
class PendingAddAction extends CellValue {

    PendingAddAction(AccountModelsPage page, Contract2 contract, AccountSpec account) {
        super(page, contract == null ? "" : contract.getDescription(), account);
        setContract(contract);
    }
}
