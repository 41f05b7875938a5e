package optionmodel.order;

import java.util.List;

/**
 * Receives the contracts a contract list request delivered.
 */
public interface ContractInfoListener {

	/**
	 * @param requestId the id of the request, or the type of the list
	 * @param contracts the contracts delivered, in order
	 */
	void onContracts(int requestId, List<ContractInfo> contracts);
}
