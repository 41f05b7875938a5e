/*
 * Futures spread view that sets up columns and strategies and builds the leg and option filters.
 * After a strategy change it either shows the strategy directly or defers to a configuration task.
 * The static markers array is shared by all instances and read at the start of most methods; when
 * it is null, those methods take shortened paths. A static initializer sets it to a three-element
 * array.
 */
package feature.spread.futures;

import feature.spread.SpreadBase;
import feature.spread.SpreadContext;
import feature.spread.options.OptionFilterBase;
import feature.spread.options.OptionFilters;
import feature.spread.strategy.SpreadStrategy;
import feature.spread.strategy.futures.FuturesSpreadStrategy;

import feature.wizard.UiDispatcher;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import jalrorio.ColumnSettings;
import jalrorio.ComboCenterHandle;
import jalrorio.FilterCriterion;
import jalrorio.strategy.Strategy;
import jalrorio.strategy.StrategyCatalog;
import jalrorio.strategy.StrategyPredicate;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;
import jsecdef.ColumnValues;
import jsecdef.CriterionKey;

import belvalio.SpreadContent;
import belvalio.SpreadFlavor;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

public class FuturesSpread extends SpreadBase {
  /**
   * Becomes true in onStrategyChanged unless that method returned early on the direct path. Once
   * true, setStrategy stops calling onStrategyChanged while markers is non-null.
   */
  private final AtomicBoolean completed = new AtomicBoolean();
  public static final ColumnIdEnum[] keyColumns =
      new ColumnIdEnum[] {ColumnIdEnum.EXCHANGE, ColumnIdEnum.TRADING_CLASS};
  private OptionFilterBase optionFilters;
  // shared state; while it is null several methods take a shortened path
  private static String[] markers;

  static {
    setMarkers(new String[3]);
  }

  public OptionFilterBase getOptionFilters() {
    return optionFilters;
  }

  @Override
  public void setFilters(OptionFilters filters) {
    super.setFilters(filters);
    // Rebuilds the leg filter from the new filters, the column settings and the underlying,
    // passing in the current leg filter.
    optionFilters = getFilters().buildLegFilter((ColumnSettings) getModel().getConfig().getColumns(), getUnderlying(), optionFilters);
  }

  private FutureFilters getFutureFilters() {
    return (FutureFilters)getFilters();
  }

  public FuturesSpread(ActivatableContainer container, String label, String strCallSize, String strPutSize) {
    super(container, label, strCallSize, strPutSize, SpreadFlavor.FUTURES_SPREADS, ColumnFilter.FUTURES);
  }

  public FuturesSpread(ActivatableContainer container, SpreadContent c) {
    super(container, c, SpreadFlavor.FUTURES_SPREADS, ColumnFilter.FUTURES);
  }

  public FuturesSpread(SpreadContext context, String label, String strCallSize, String strPutSize) {
    super(context, label, strCallSize, strPutSize, SpreadFlavor.FUTURES_SPREADS, ColumnFilter.FUTURES);
  }

  @Override
  protected void initColumns() {
    final ColumnSettings columns0 = new FuturesColumns(this);
    final ComboCenterHandle comboBuilder = getComboCenter();
    final String[] state = getMarkers();

    {
      // Chooses the strategies on offer, reading markers each time it runs. With markers set, the
      // blank and custom strategies are rejected and the outright is taken from the combo center's
      // catalog. Otherwise only the shared catalog's outright is rejected.
      final StrategyPredicate tradableSelector = candidate -> {
        final String[] current = getMarkers();
        StrategyCatalog catalog = StrategyCatalog.SHARED;
        if (current != null) {
          if (candidate == catalog.getBlank() || candidate == catalog.getCustom()) {
            return false;
          }
          catalog = comboBuilder.getCatalog();
        }
        return candidate != catalog.getOutright();
      };
      getModel().setStrategies(columns0.createStrategies(true, getUnderlying(), null, null, null, tradableSelector));
      columns0.apply(getModel(), getUnderlying(), true);
      Strategy strategy = comboBuilder.getCatalog().getDefaultStrategy();
      strategy.setUnderlying(getUnderlying());
      getModel().setStrategy(strategy);
    }

    {
      getModel().refresh();
      // After the refresh, the strategy model is reset and its value replaces the default strategy
      // set above.
      columns0.getStrategyModel().reset();
      getModel().setStrategy((Strategy)columns0.getStrategyModel().getValue());
      applyColumn(columns0, ColumnIdEnum.EXCHANGE);
      applyColumn(columns0, ColumnIdEnum.TRADING_CLASS);

      ((Strategy)columns0.getStrategyModel().getValue()).setUnderlying(getUnderlying());
      columns0.setStrategy((Strategy)columns0.getStrategyModel().getValue());
      getModel().refresh();

      getView().getTable().getHeader().bind(columns0.getStrategyModel(), this);
    }
    if (state == null) {
      StringUtils.setFlag(StringUtils.flag());
    }
  }


  public void setStrategy(Strategy strategy) {
    final String[] state = getMarkers();
    this.getModel().setStrategy(strategy);
    getModel().refresh();

    // With markers set, strategy changes after completion only refresh the model.
    if (state != null && completed.get()) {
      return;
    }
    onStrategyChanged();
  }

  public boolean isConfigurable() {
    return getFutureFilters().isConfigurable();
  }

  private void applyColumn(ColumnSettings columnSetting, ColumnIdEnum column) {
    final String[] state = getMarkers();
    ColumnValues dqc = columnSetting.getColumnRegistry().column(column);

    // With markers set, a column absent from the registry is skipped.
    if (state != null && dqc == null)
      return;
    dqc.beginUpdate();
    Iterator iterator = column.getValues(getComboCenter(), getUnderlying()).iterator();
    while (iterator.hasNext()) {
      dqc.add((String) iterator.next());
      if (state == null) {
        return;
      }
    }
    dqc.endUpdate();
  }

  @Override
  protected OptionFilters createFilters() {
    final String[] state = getMarkers();
    // Multiplier is a primary criterion on the new leg filter, while expiry and contract month are
    // secondary.
    optionFilters = new FuturesLegFilter(this, getModel().getStrategy());

    optionFilters.secondaryFilters().add(
        (FilterCriterion)getModel().getConfig().getColumns().getColumnRegistry().criterion(CriterionKey.EXPIRY));
    optionFilters.secondaryFilters().add(
        (FilterCriterion)getModel().getConfig().getColumns().getColumnRegistry().criterion(CriterionKey.CONTRACT_MONTH));
    optionFilters.primaryFilters().add(
        (FilterCriterion)getModel().getConfig().getColumns().getColumnRegistry().criterion(CriterionKey.MULTIPLIER));
    if (state != null) {
      // Weekly goes into both lists except on the CFE exchange, where it is left out. Without
      // markers, it is only secondary.
      if (!getExchange().equals("CFE")) {
        optionFilters.primaryFilters().add(
            (FilterCriterion)getModel().getConfig().getColumns().getColumnRegistry().criterion(CriterionKey.WEEKLY));
        optionFilters.secondaryFilters().add(
            (FilterCriterion)getModel().getConfig().getColumns().getColumnRegistry().criterion(CriterionKey.WEEKLY));
      }
    } else {
      optionFilters.secondaryFilters().add(
          (FilterCriterion)getModel().getConfig().getColumns().getColumnRegistry().criterion(CriterionKey.WEEKLY));
    }

    FutureFilters prime = new FutureFilters(optionFilters);
    // Replaces the shared markers with a five-element array that every instance then reads.
    if (StringUtils.flag()) {
      setMarkers(new String[5]);
    }
    return prime;
  }
  
  @Override
  protected void onStrategyChanged() {
    final String[] state = getMarkers();
    if (state != null) {
      // Example: with always-configure off and 40 rows against a limit of 50, the filters are
      // marked not configurable and the strategy is shown at once. With 60 rows, or with
      // always-configure on, they are marked configurable and a configuration task is queued.
      if (!getEnv().getSettings().getSpreadSettings().getFutures().isAlwaysConfigure()
          && getModel().size() <= getEnv().getLimits().getMaxRows()) {
        getFutureFilters().setConfigurable(false);
        getView().setSpreadStrategy(new FuturesSpreadStrategy(this));
        return;
      }
      getFutureFilters().setConfigurable(true);
      SwingUtilities.invokeLater(this::refreshLater);
    }
    completed.set(true);
    if (state != null) {
      return;
    }
    // Without markers, the direct path is taken whatever the row count.
    getFutureFilters().setConfigurable(false);
    getView().setSpreadStrategy(new FuturesSpreadStrategy(this));
  }
  
  @Override
  protected void resetFilters() {
    // Builds a fresh leg filter from the filters' strategy, unlike setFilters, which passes in the
    // existing one.
    final FuturesLegFilter legFilter = new FuturesLegFilter(this, getFilters().getStrategy());
    optionFilters = getFilters().buildLegFilter((ColumnSettings) getModel().getConfig().getColumns(), getUnderlying(), legFilter);
    getView().setSpreadStrategy(new FuturesSpreadStrategy(this));
  }

  @Override
  public SpreadStrategy createStrategy() {
    return new FuturesSpreadStrategy(this);
  }

  private void refreshLater() {
    final FuturesConfigTask task = new FuturesConfigTask(this);
    // Reached through invokeLater on the Swing event thread; the task goes to UiDispatcher along
    // with this spread's window.
    UiDispatcher.dispatch(task, getWindow());
  }

  public static void setMarkers(String[] value) {
    markers = value;
  }

  public static String[] getMarkers() {
    return markers;
  }
}
