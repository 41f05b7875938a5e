package jalrorio;

import jsecdef.DerivativeCacheEntry;

/**
 * What a combo is built for: the definition the combo line gives (symbol, exchange, currency),
 * which the built combo definition takes its fields from.
 */
public class ComboSource {

    private final DerivativeCacheEntry definition;

    public ComboSource(DerivativeCacheEntry definition) {
        this.definition = definition == null ? new DerivativeCacheEntry() : definition;
    }

    public DerivativeCacheEntry getDefinition() {
        return definition;
    }

    public String getSymbol() {
        return definition.getSymbol();
    }

    public String getExchange() {
        return definition.getExchange();
    }

    public String getCurrency() {
        return definition.getCurrency();
    }

    @Override
    public String toString() {
        return "ComboSource[" + getSymbol() + " " + getExchange() + " " + getCurrency() + "]";
    }
}
