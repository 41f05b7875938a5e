package jfix;

import java.util.Objects;

/**
 * A company as a filter choice: the symbol and the company's name. Two keys are equal when both
 * are; contracts without a company name share the key of their symbol.
 */
public final class CompanyKey {
    private final String symbol;
    private final String name;

    public CompanyKey(String symbol, String name) {
        this.symbol = symbol == null ? "" : symbol;
        this.name = name == null ? "" : name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompanyKey)) {
            return false;
        }
        CompanyKey other = (CompanyKey) o;
        return symbol.equals(other.symbol) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbol, name);
    }

    /** The label of the choice: the name, or the symbol when there is no name. */
    @Override
    public String toString() {
        return name.isEmpty() ? symbol : symbol + " - " + name;
    }
}
