/*
 * Where a clarification appears; only ORDER skips the two-week wait in ContractClarifier.
 */
package feature.contract;

public enum ContractClarificationSupplier$Origin {
	CONTRACT,
	POSITION,
	ORDER
}
