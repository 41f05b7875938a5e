package veldaren.wintab;

import java.util.List;

/**
 * Finds the open window tabs that match a pattern.
 */
public interface WintabResolver {

   /** The first matching window, or null. */
   WintabWindow resolveContract(PatternMatch matcher);

   /** Every matching window, in window order. */
   List<WintabWindow> resolveContracts(PatternMatch matcher);
}
