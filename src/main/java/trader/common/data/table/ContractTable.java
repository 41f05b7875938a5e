package trader.common.data.table;

/**
 * A table whose rows are found by their contract.
 */
interface ContractTable {
}
