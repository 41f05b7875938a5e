package feature.volatilitylab.base;

/** A Volatility Lab content with settings of its own kind, merged from another such content. */
public interface AccessPredicate {

    /** Takes the other content's settings; true when anything changed. */
    boolean updateFrom(AccessPredicate other);
}
