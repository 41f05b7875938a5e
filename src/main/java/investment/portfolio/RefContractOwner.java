package investment.portfolio;

/**
 * The holder of a reference contract: a RefContractBinder loads and binds the contract on its
 * behalf.
 */
interface RefContractOwner {
}
