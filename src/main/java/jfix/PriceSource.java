package jfix;

/**
 * A contract as its price rows name it: by its symbol and local symbol.
 */
public interface PriceSource {

 String getSymbol();

 String getLocalSymbol();
}
