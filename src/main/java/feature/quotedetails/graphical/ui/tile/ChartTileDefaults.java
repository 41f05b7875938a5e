package feature.quotedetails.graphical.ui.tile;

import java.util.HashMap;
import java.util.Map;

import jfix.ColumnFilter;

/**
 * The chart tile's starting settings by security type. A type is found under any of its names
 * (STOCK, STK, ...) by its code; types without an entry have no chart tile default.
 */
class ChartTileDefaults extends HashMap<ColumnFilter, ChartTileSettings> {

  private static final long serialVersionUID = 1L;

  ChartTileDefaults() {
    put(ColumnFilter.STOCK, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.ETF, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.INDEX, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.CFD, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.OPTION, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.WARRANT, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.FUTURE, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.CANDLE_STICK);
    put(ColumnFilter.FUTURE_OPTION, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.CASH, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.CANDLE_STICK);
    put(ColumnFilter.BOND, ChartTileComponent$ChartTilePeriod.MONTHS_3, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.FUND, ChartTileComponent$ChartTilePeriod.YEAR_1, ChartTileComponent$ChartTileType.LINE);
    put(ColumnFilter.COMBO, ChartTileComponent$ChartTilePeriod.DAY_1, ChartTileComponent$ChartTileType.LINE);
  }

  private void put(ColumnFilter type, ChartTileComponent$ChartTilePeriod period, ChartTileComponent$ChartTileType chartType) {
    put(type, new ChartTileSettings(period, chartType, null));
  }

  /** The settings of the type, looked up by its code when not stored under this name. */
  @Override
  public ChartTileSettings get(Object key) {
    ChartTileSettings settings = super.get(key);
    if (settings == null && key instanceof ColumnFilter) {
      String code = ((ColumnFilter) key).getCode();
      for (Map.Entry<ColumnFilter, ChartTileSettings> e : entrySet()) {
        if (e.getKey().getCode().equals(code)) {
          return e.getValue();
        }
      }
    }
    return settings;
  }
}
