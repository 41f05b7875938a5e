/*
 * Immutable key made of a symbol and a conid. Equality and hashing use both parts, so keys that
 * differ in either part are distinct. A null symbol matches only another null symbol.
 */
package optionmodel;

import java.util.Objects;

/** Key of per-underlying settings: a symbol, a conid, or both. */
final class SymbolKey {

    private final String symbol;
    private final int conid;

    SymbolKey(String symbol, int conid) {
        this.symbol = symbol;
        this.conid = conid;
    }

    String getSymbol() {
        return symbol;
    }

    int getConid() {
        return conid;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SymbolKey)) {
            return false;
        }
        SymbolKey other = (SymbolKey) obj;
        return conid == other.conid && Objects.equals(symbol, other.symbol);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbol, conid);
    }

    @Override
    public String toString() {
        // A null symbol prints the conid alone, e.g. "8314"; otherwise symbol and conid, e.g.
        // "ABC@8314".
        return symbol == null ? String.valueOf(conid) : symbol + "@" + conid;
    }
}
