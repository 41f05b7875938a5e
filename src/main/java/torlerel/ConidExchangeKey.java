/*
 * Key that pairs a ConidExchangePair with an optional Contract2 and records its owning
 * ContractRegistry. Equality and hashing use only the pair and the contract, so keys from
 * different owners compare equal when both values match.
 */
package torlerel;

import java.util.Objects;

import jclient.Contract2;
import jclient.ContractRegistry;

import jfix.ConidExchangePair;

class ConidExchangeKey {
	private final ConidExchangePair pair;
	private final Contract2 contract;
	final ContractRegistry owner;
	
	public ConidExchangeKey(final ContractRegistry owner, final ConidExchangePair pair) {
		// With no contract the field is null, so this key equals only keys whose contract is also
		// null and whose pair is equal.
		this(owner, pair, null);
	}

	public ConidExchangeKey(final ContractRegistry owner, final ConidExchangePair pair, final Contract2 contract) {
		super(); this.owner = owner;
		this.pair = pair;
		this.contract = contract;
	}
	@Override
	public int hashCode() {
		return Objects.hash(pair, contract);
	}
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ConidExchangeKey))
			return false;
		final ConidExchangeKey other = (ConidExchangeKey) obj;
		return Objects.equals(pair, other.pair) && Objects.equals(contract, other.contract);
	}
}
