/*
 * Shows the option implied volatility of a row's instrument as a right-aligned market-data column.
 * extractValue and getDisplayValue format the row's InstrumentState using the client's percentage
 * setting and the format given to setFormat, and getToolTipText formats the same state a second
 * way. getSortValue and getSnapshotValue turn the state into doubles for ordering, and
 * formatMetric treats Double.MAX_VALUE as the mark of an empty state. usesVolatilityFilter looks
 * up the filter registered under this column's id to pick how values are read. The volatility
 * setters write to the client context's shared settings.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingConstants;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.ColumnStateProvider;
import jclient.Expiry2;
import jclient.ImpliedVolatilityAware;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.ValueFormat;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jfix.VolType;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.Utils;

import scanner.filter.AbstractFilter;

import trader.common.tag.Tags;

/** Column that displays option implied volatility for the given record. */
public class UnderlyingOptionImpliedVolatilityColumn extends SnapshotSortableTickerColumn
    implements SortableColumnMarker, VolatilityColumn, OverlineHost, ColumnSelectable, ImpliedVolatilityAware, ColumnStateProvider {
  /**
   * Number format passed to InstrumentState.formatValue; it is null until setFormat is called.
   */
  private NumberFormat m_formatToUse;

  @Override
  public OverlineDataType getOverlineDataType() {
    return OverlineDataType.MARKET_DATA;
  }

  /**
   * Cells of this column never ask to be notified about delayed data, whatever the value.
   */
  @Override
  public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object value) {
    return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
  }

  @Override
  public void setFormat(NumberFormat format) {
    m_formatToUse = format;
  }

  public UnderlyingOptionImpliedVolatilityColumn() {
    // The 59 given here is also the number initialize passes to the superclass.
    super(59, 1306, ColumnType.MARKET_DATA);
    setAlignment(SwingConstants.RIGHT);
  }

  /**
   * Subclasses choose their own priority, id and column spec; unlike the public constructor, this
   * one sets no right alignment.
   */
  protected UnderlyingOptionImpliedVolatilityColumn(int priority, int id, ColumnSpec type) {
    super(priority, id, type);
  }

  @Override
  public void initialize(ClientContext context, Layout parent, int row) {
    // The row argument is ignored and 59 is passed instead, matching the public constructor.
    super.initialize(context, parent, 59);

    setHeaderText(Language.a("Opt_Imp_Vol_%"));
    setIdentifier(Language.a("Option_Implied_Volatility_Tip"));
  }

  @Override
  public Object extractValue(final TableRow row) {
    InstrumentState state = getState(row);
    // Outside debug mode an empty state leaves the cell blank. The tooltip makes the same
    // formatValue call with the second argument true.
    if (!isDebugMode()) {
      if (InstrumentState.isEmpty(state)) {
        return null;
      }
    }

    return state.formatValue(getContext().getSettings().isPercentage(), false, m_formatToUse);
  }

  @Override
  public String getToolTipText(CellContext context, Object value, MouseEvent event) {
    // Tooltips exist only in release mode, so here an empty state gives no tooltip.
    if (!isReleaseMode()) {
      return null;
    }

    if (value instanceof TableRow) {
      InstrumentState state = getState((TableRow) value);
      if (isReleaseMode()) {
        if (InstrumentState.isEmpty(state)) {
          return null;
        }
      }

      return state.formatValue(getContext().getSettings().isPercentage(), true, m_formatToUse);
    }

    // A value that is not a TableRow is logged and gets no tooltip.
    Utils.logWarning("row is not an instance of Row");

    return null;
  }

  @Override
  public double getSortValue(TableRow row) {
    // Outside debug mode an empty state sorts as Double.MAX_VALUE, which places it after every
    // finite volatility in ascending order. The flag passed to getDoubleValue comes from
    // usesVolatilityFilter, not from the percentage setting that getSnapshotValue uses.
    InstrumentState state = getState(row);
    if (!isDebugMode()) {
      if (InstrumentState.isEmpty(state)) {
        return Double.MAX_VALUE;
      }
    }

    return state.getDoubleValue(usesVolatilityFilter());
  }

  @Override
  public Sentinel[] getGenericTicks() {
    return new Sentinel[] {TorleRelType.OPTION_IMPLIED_VOLATILITY};
  }

  @Override
  public String getMetricIndicatorTitle2() {
    return Tags.IMPLIED_VOLATILITY_TITLE.getText();
  }

  @Override
  public String formatMetric(double metric) {
    final boolean releaseMode = isReleaseMode();
    // comparison is 0 only for exactly Double.MAX_VALUE, the empty-state marker. Positive infinity
    // gives 1, and any other value gives -1.
    int comparison = metric > Double.MAX_VALUE ? 1 : metric == Double.MAX_VALUE ? 0 : -1;
    // In release mode the marker formats to null, and comparison is then reset from
    // usesVolatilityFilter. For example, metric 25.0 with no registered filter gives true, so
    // comparison is 1 and 25.0 is formatted as is.
    if (releaseMode) {
      if (comparison == 0) {
        return null;
      }
      comparison = usesVolatilityFilter() ? 1 : 0;
    }

    // A non-zero comparison formats the metric directly, while 0 first passes it through
    // Expiry2.toRaw. The pattern follows the percentage setting.
    return ValueFormat.format(comparison != 0 ? metric : Expiry2.toRaw(metric), Expiry2.formatFor(getContext().getSettings().isPercentage()));
  }

  /**
   * Outside debug mode, no filter, blank units or a known VolType all give true. Only units naming
   * an unknown VolType give whether that type equals PRIMARY. In debug mode the result is whether
   * the units are blank.
   */
  private boolean usesVolatilityFilter() {
    final AbstractFilter filter = ClientContext.current().getFilterRegistry().getFilters().findFilter(getColumnId());
    final boolean debugMode = isDebugMode();
    if (!debugMode) {
      // if there is no filter - too bad, we can only guess now
      if (filter == null) {
        return true;
      }
    }

    final boolean blank = Utils.isBlank(filter.getVolatilityUnits());
    if (debugMode) {
      return blank;
    }

    if (!blank) {
      if (!VolType.isKnown(VolType.of(filter.getVolatilityUnits()))) {
        return VolType.PRIMARY == VolType.of(filter.getVolatilityUnits());
      }
    }

    // volatility type isn't specified or is a known one
    return true;
  }

  /**
   * Read from the client settings on each call rather than held by the column.
   */
  @Override
  public boolean isPercentage() {
    return getContext().getSettings().isPercentage();
  }

  /**
   * Both setters change the VolType in the client context's volatility settings, not state held by
   * this column.
   */
  @Override
  public void setPrimaryVolatility() {
    getContext().getSettings().getVolatilitySettings().setVolType(VolType.PRIMARY);
  }

  @Override
  public void setSecondaryVolatility() {
    getContext().getSettings().getVolatilitySettings().setVolType(VolType.SECONDARY);
  }

  @Override
  public List<MarketDataUnit> getMarketDataUnits() {
    // The single unit matches the one generic tick returned by getGenericTicks.
    return Arrays.asList(new MarketDataUnit[] {MarketDataUnit.OPTION_IMPLIED_VOLATILITY});
  }

  /**
   * Reads the snapshot state instead of the live one. In release mode an empty snapshot becomes
   * Double.MAX_VALUE, the same marker getSortValue uses.
   */
  @Override
  protected double getSnapshotValue(TableRow row) {
    InstrumentState state = getSnapshotState(row);
    if (isReleaseMode()) {
      return InstrumentState.isEmpty(state) ? Double.MAX_VALUE : state.getDoubleValue(getContext().getSettings().isPercentage());
    }

    return state.getDoubleValue(getContext().getSettings().isPercentage());
  }

  /**
   * The display value is exactly the cell value from extractValue.
   */
  @Override
  public Object getDisplayValue(TableRow row) {
    return extractValue(row);
  }
}
