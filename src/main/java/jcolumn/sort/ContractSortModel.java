package jcolumn.sort;

/**
 * A table model whose rows are contracts sorted by the model itself; clicking the contract
 * column there gives the model's own sort hint.
 */
public interface ContractSortModel {
}
