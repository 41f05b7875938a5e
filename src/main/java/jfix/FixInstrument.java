package jfix;

/**
 * An instrument as FIX messages name it: its symbol, local symbol and display text.
 */
public interface FixInstrument extends ContractData {
}
