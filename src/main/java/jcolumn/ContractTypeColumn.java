package jcolumn;

/**
 * A sidecar column that shows the type of its rows' contracts (primary kind) or their subtype
 * (secondary kind), as chosen in the contract type menu.
 */
public interface ContractTypeColumn extends BaseColumn {
}
