/*
 * Fetches a contract for a ValidContractCache key and publishes the result into that cache. When
 * the request completes, it tries the preferred contract in the client's registry, then the
 * registered contract, then lookupContract, and publishes the first one found. If none is found
 * and the cache does not yet list the id as valid, the request is sent again. An error is
 * published unless the id is already valid, in which case the ready path runs instead.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import ia.ref.ContractRequest;

import jclient.Contract2;
import jclient.ContractRegistry;

import jutils.StringUtils;

final class EcQuery extends ContractRequest
{
	private final ContractID contractId;
	final ValidContractCache owner;

	public EcQuery(ValidContractCache owner, ContractID contractId)
	{
		super(contractId.getConid(), owner);
		this.owner = owner;
		this.contractId = contractId;
	}

	@Override
	public void onAllReady()
	{
		ContractRegistry registry = ValidContractCache.getClientContext(owner).getContractRegistry();

		boolean debug = DependencyCache.isDebugMode();
		Contract2 preferredContract = registry.getPreferred(contractId.getConid());
		if (!debug && preferredContract == null) {
			StringUtils.logInfo("IA: Preferred ec is null " + contractId);
			preferredContract = registry.getContract(contractId.getConid());
			if (!debug && preferredContract == null) {
				preferredContract = lookupContract();
			}
		}
		if (preferredContract != null) {
			owner.publish(contractId, preferredContract);
			if (!debug) {
				return;
			}
		}

		if (!debug) {
			if (owner.isValidContract(contractId)) {
				return;
			}

			StringUtils.logWarning("IA: Query again; Ec is missing " + contractId);
		}

		send();
	}

	@Override
	protected void onError(String errorMessage, Throwable exception)
	{
		boolean debug = DependencyCache.isDebugMode();
		if (!debug && owner.isValidContract(contractId)) {
			onAllReady();
			if (!debug) {
				return;
			}
		}

		owner.publishError(contractId, errorMessage);
	}
}
