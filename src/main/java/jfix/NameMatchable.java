package jfix;

/**
 * Something found by its name, e.g. a contract by its symbol.
 */
public interface NameMatchable {

    /** The name it is found by; empty when it has none. */
    String getMatchName();

    /** Whether it goes by the name, ignoring case. */
    default boolean matchesName(String name) {
        String own = getMatchName();
        return own != null && !own.isEmpty() && own.equalsIgnoreCase(name);
    }
}
