/*
 * Listens to a contract's instance changes; the first change that OptionLogicUtil.b accepts ends
 * the listening, and when OptionLogicUtil.a also accepts, that contract alone goes to the facade's
 * loadContracts.
 */
package trader.option;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.InstanceListener;
import trader.option.logic.OptionLogicUtil;

/** Waits until a group's contract is loaded, then loads its chain into the option trader. */
class GroupChainLoader implements InstanceListener {
    private final OptionTraderFacade facade;

    GroupChainLoader(OptionTraderFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onInstanceChanged(Contract2 contract) {
        if (!OptionLogicUtil.b(contract)) {
            return;
        }
        // The listener detaches before the second check, so later changes start no further load,
        // even when a turned the contract down.
        contract.removeListener(this);
        if (OptionLogicUtil.a(contract, null, true)) {
            List<Contract2> list = new ArrayList<>();
            list.add(contract);
            facade.loadContracts(list, true);
        }
    }
}
