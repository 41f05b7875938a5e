package feature.reuters2.stocks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An exchange whose stock fundamentals can be requested, known by its exchange code. One instance
 * is kept per code, so exchanges compare by identity as well as by code.
 */
public final class StockExchange {
    private static final Map<String, StockExchange> BY_CODE = new ConcurrentHashMap<>();

    private final String code;
    private final String name;

    private StockExchange(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The exchange with the given code; the code itself is its name until one is given. */
    public static StockExchange of(String code) {
        return of(code, code);
    }

    /** The exchange with the given code, made with the given display name when first asked for. */
    public static StockExchange of(String code, String name) {
        if (code == null || code.trim().isEmpty()) {
            throw new IllegalArgumentException("exchange code is empty");
        }
        String key = code.trim().toUpperCase();
        return BY_CODE.computeIfAbsent(key, k -> new StockExchange(k, name == null ? k : name));
    }

    /** The code sent in market data requests. */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StockExchange && ((StockExchange) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return name.equals(code) ? code : name + " (" + code + ")";
    }
}
