package veldaren.wintab;

/**
 * Picks window facades, for example those showing a given contract.
 */
public interface PatternMatch {

   boolean matches(PercentLookupImpl facade);
}
