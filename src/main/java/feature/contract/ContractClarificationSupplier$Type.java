/*
 * Clarification kinds; typeOf yields only the three crypto ones, never VALUE_EXCHANGE.
 */
package feature.contract;

public enum ContractClarificationSupplier$Type {
	CRYPTO_PAXOS,
	CRYPTO_ZH,
	CRYPTO_OSL,
    VALUE_EXCHANGE;
}
