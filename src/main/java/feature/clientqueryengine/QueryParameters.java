package feature.clientqueryengine;

import jclient.Contract2;

/**
 * The parameters of a query about a contract (for example why no order can be created for it):
 * the contract's id, kind, exchange, currency and underlying.
 */
public class QueryParameters extends ClientQueryPayload
{
	private final Contract2 contract;

	public QueryParameters(Contract2 contract)
	{
		super(contract);
		this.contract = contract;
	}

	/** The contract the query is about. */
	public Contract2 getContract()
	{
		return this.contract;
	}
}
