package optionmodel.order;

import jclient.Contract2;

/**
 * Answer to the resolution of the contract an order needs (e.g. a hedge): the contract, a
 * failure with its reason, or that the user lacks the permission for it.
 */
interface ContractResolutionCallback {

	void contractResolved(Contract2 contract);

	void failed(String error);

	void noPermission();
}
