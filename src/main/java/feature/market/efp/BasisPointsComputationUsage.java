/*
 * Names the context a basis computation serves, which decides its keep-alive preference and
 * whether it uses a compound rate.
 */
package feature.market.efp;

import belvalio.DisplayType;

import jutils.StringUtils;

public enum BasisPointsComputationUsage {
  UI_MARKET_DATA, 
  UI_KEEP_ALIVE_MARKET_DATA,
  API_MARKET_DATA, 
  /** Forces direct calculation of basis points */  
  DIRECT, 
  DIRECT_ANNUAL, 
  DIRECT_COMPOUND;
  
  /**
   * ANNUALIZED_RATE maps to DIRECT_ANNUAL and COMPOUND_RATE to DIRECT_COMPOUND; any other type,
   * null included, reports an error and falls back to DIRECT.
   */
  public static BasisPointsComputationUsage direct(DisplayType displayType) {
    BasisPointsComputationUsage usage = BasisPointsComputationUsage.DIRECT;
    
    if (displayType == DisplayType.ANNUALIZED_RATE)
      usage = BasisPointsComputationUsage.DIRECT_ANNUAL;
    if (displayType == DisplayType.COMPOUND_RATE)
      usage = BasisPointsComputationUsage.DIRECT_COMPOUND;
    
    if (usage == BasisPointsComputationUsage.DIRECT) {
      StringUtils.reportError("Unexpected display type for direct calculations:" + displayType);
    }
    return usage;
  }

}
