package optionmodel.order;

import java.util.List;

/**
 * Told once the contracts of an index list have loaded.
 */
interface IndexContractsListener {

	/**
	 * @param indexId the id of the index list
	 * @param contracts the contracts of the list, in list order
	 */
	void contractsLoaded(int indexId, List<ContractInfo> contracts);
}
