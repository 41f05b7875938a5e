package jfix;

/**
 * The code of an exchange, e.g. "NYSE", as activity records carry it.
 */
public final class ExchangeCode {

    private final String code;

    public ExchangeCode(String code) {
        this.code = code == null ? "" : code.trim();
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExchangeCode && code.equalsIgnoreCase(((ExchangeCode) o).code);
    }

    @Override
    public int hashCode() {
        return code.toUpperCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
