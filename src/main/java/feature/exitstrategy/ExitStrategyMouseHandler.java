package feature.exitstrategy;

import veldaren.contract.ContractComboEditor;

/** The view of an Exit Strategy tab that holds the contract editor its contract menu works on. */
public interface ExitStrategyMouseHandler {

	ContractComboEditor getContractEditor();
}
