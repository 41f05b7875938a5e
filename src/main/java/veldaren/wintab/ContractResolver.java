/*
 * Maps a pattern to one facade, or to every facade it matches.
 */
package veldaren.wintab;

import java.util.List;

public interface ContractResolver {

    PercentLookupImpl resolveContract(PatternMatch pattern);

    List<PercentLookupImpl> resolveContracts(PatternMatch pattern);

}
