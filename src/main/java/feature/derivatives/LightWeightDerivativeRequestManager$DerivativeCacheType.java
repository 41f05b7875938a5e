package feature.derivatives;

import jfix.ColumnFilter;

/**
 * Which derivatives a cache holds for its underlying, and the leg types read from the chains that
 * answer for it.
 */
public enum LightWeightDerivativeRequestManager$DerivativeCacheType {
  /** Options of a stock or an index. */
  OPT(ColumnFilter.OPTION, ColumnFilter.DETAILED),
  /** Futures and the options on them. */
  FOP(ColumnFilter.FUTURE, ColumnFilter.FUTURE_OPTION, ColumnFilter.DETAILED);

  private final ColumnFilter[] legTypes;

  LightWeightDerivativeRequestManager$DerivativeCacheType(ColumnFilter... legTypes) {
    this.legTypes = legTypes;
  }

  /** The leg types requested for this cache; a copy the caller may change. */
  public ColumnFilter[] legTypes() {
    return legTypes.clone();
  }
}
