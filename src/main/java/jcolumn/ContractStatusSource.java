package jcolumn;

/**
 * A source of contract status for the icon renderers: a row reduced to its contract, used where
 * icons are built outside a table.
 */
interface ContractStatusSource extends ExchangeCurrency {
}
