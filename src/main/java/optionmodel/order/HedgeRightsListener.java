package optionmodel.order;

import jclient.Contract2;

/**
 * Told whether an order may be hedged with the given contract.
 */
public interface HedgeRightsListener {

	/**
	 * @param contract the hedge contract checked
	 * @param ecError the outcome of the check; REJECT forbids the hedge
	 */
	void onHedgeRights(Contract2 contract, IHedgingRightsAcceptor.HedgeECErrorType ecError);
}
