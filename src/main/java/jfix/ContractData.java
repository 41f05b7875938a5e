package jfix;

/**
 * The names of a contract that its type reads to list it by.
 */
public interface ContractData extends PriceSource {

 String getSymbol();

 String getLocalSymbol();

 /** The text the contract is shown with: its local symbol, or its description. */
 String getDisplayText();
}
