package trader.tab;

/** Picks tabs, e.g. the tab a window finder looks for. */
@FunctionalInterface
public interface TabPredicate
{
    boolean matches(Tab tab);

    default boolean test(Tab tab) { return matches(tab); }

    default boolean accept(Tab tab) { return matches(tab); }

    default boolean accepts(Tab tab) { return matches(tab); }

    default TabPredicate and(TabPredicate other) { return tab -> matches(tab) && other.matches(tab); }

    default TabPredicate negate() { return tab -> !matches(tab); }
}
