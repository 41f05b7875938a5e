package belvalio.chart;

import java.util.List;

import feature.customspread.CustomSpread;

import jclient.Contract2;

import talnozo.MarketRules;

/**
 * Chart data of a custom spread: its legs are the contracts charted, and its prices follow the
 * legs' market rules.
 */
public class CustomSpreadChartContractData implements ChartData
{
  private final CustomSpread spread;

  public CustomSpreadChartContractData(CustomSpread spread)
  {
    this.spread = spread;
  }

  public CustomSpread getSpread()
  {
    return spread;
  }

  /**
   * Rules for the spread's prices: those of its legs when all legs share one set, else plain
   * decimals, since a weighted sum of legs with different ticks has no tick of its own.
   */
  public MarketRules getMarketRules()
  {
    MarketRules common = null;
    for (Contract2 leg : legs())
    {
      MarketRules rules = leg == null ? null : leg.getMarketRules();
      if (rules == null)
        continue;
      if (common == null)
        common = rules;
      else if (common.getId() != rules.getId())
        return MarketRules.PLAIN;
    }
    return common == null ? MarketRules.PLAIN : common;
  }

  @Override
  public boolean isEmpty()
  {
    return legs().isEmpty();
  }

  @Override
  public Object get(ChartKey key)
  {
    List<Contract2> legs = legs();
    switch (key)
    {
      case CONTRACT:
        return legs.isEmpty() ? null : legs.get(0);
      case CONTRACTS:
        return legs.toArray(new Contract2[0]);
      default:
        return null;
    }
  }

  private List<Contract2> legs()
  {
    return spread == null ? List.of() : spread.legs();
  }
}
