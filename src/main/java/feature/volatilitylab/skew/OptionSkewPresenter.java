/*
 * Drives the option skew chart. When the tab is active, refresh compares the controller's content
 * and contract with the snapshot it last acted on. On a change it copies the content, resubscribes
 * a price observer for a new contract, and either requests series or marks the view as needing
 * more parameters. Requests go through pendingRequest: each new one disposes the old, and sending
 * and showing series happen only for the current one. The volatility type selector is shown or
 * hidden on every refresh and model change.
 */
package feature.volatilitylab.skew;

import feature.volatilitylab.base.ChartPresenter;
import feature.volatilitylab.base.MarketDataCounter;
import feature.volatilitylab.base.MarketDataCounter.ViewState;
import feature.volatilitylab.base.StrikeSelectionSetting;
import feature.volatilitylab.base.StrikeSelectionSetting.StrikeType;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting.Events;
import feature.volatilitylab.ui.ExchangeSelectionView;
import feature.volatilitylab.ui.SkewView;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.logging.Level;

import jclient.Contract2;

import veldaren.wintab.SettingsUpdater;
import veldaren.wintab.WintabEvent;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;
import jutils.TimeFormat;

import trader.tab.ActivatableContainer;

final class OptionSkewPresenter extends ChartPresenter<SkewPanelController, OptionSkewContent, PresenterState> {

   private final SkewView view;
   private final ExchangeSelectionView legend;
   private final OptionSkewContent content;
   /**
    * activeSource, chartType and lastKey together form the snapshot that needsReload compares by
    * reference against the controller's current values.
    */
   private Contract2 activeSource;
   private SelectionModel model;
   private ChartType chartType;
   /**
    * Holds the one request whose send and reply still count; replacing it with getAndSet lets the
    * previous request be disposed in the same step.
    */
   private final AtomicReference<PendingRequest> pendingRequest = new AtomicReference<PendingRequest>();
   /**
    * Gates refresh; onActivate sets it and onDeactivate clears it.
    */
   private AtomicBoolean active = new AtomicBoolean();
   private Contract2 lastKey;
   /**
    * Replaced only when the contract object changes; requestData relies on it for readiness checks
    * and delayed sends.
    */
   private ImpliedVolSubscription priceObserver;

   private VolatilityTypeSelectionSetting selection;
   /**
    * Remembers the chosen type while the selector is hidden, so applySelectionTypes can restore
    * it.
    */
   private VolatilityTypeSelectionSetting previousSelection;
   private final Consumer<WintabEvent> selectionListener = this::onSelectionChanged;

   @Override
   protected String getLabel() {
      return String.valueOf(getMode());
   }

   public SelectionModel getModel() {
      return model;
   }

   public OptionSkewContent getContent() {
      return content;
   }

   public SkewView getView() {
      return view;
   }

   public ExchangeSelectionView getLegend() {
      return legend;
   }

   public boolean isUnset() {
      return getDataSource() == null;
   }

   @Override
   public Consumer<WintabEvent> getListener() {
      return selectionListener;
   }

   @Override
   public boolean isEnabled() {
      return true;
   }

   @Override
   public VolatilityTypeSelectionSetting getSelection() {
      // Created lazily because the constructor needs it for the model before any selection has
      // been applied.
      return selection == null ? (selection = new VolatilityTypeSelectionSetting()) : selection;
   }

   public OptionSkewPresenter(final SkewPanelController controller) {
      super(controller);
      this.view = new SkewView(getHost().getComponent(), this);
      legend = new ChartPanel2(this, getController().getContent().getExchangeSelection());
      model = new SelectionModel(new ModelListener(this), getSelection());
      content = new OptionSkewContent(getController().getContent());
   }

   @Override
   protected PresenterState newState() {
      return new PresenterState(this);
   }

   @Override
   public void refresh() {
      super.refresh();

      if (!active.get()) {
         return;
      }

      final OptionSkewContent c = getController().getContent();
      final Contract2 k = getContract();
      // Runs even when nothing needs reloading, so the selector tracks the model on every active
      // refresh.
      refreshSelection();

      if (!needsReload(c, k)) {
         return;
      }
      // Three cases follow: empty content drops any request and shows NeedMoreParams; ready
      // content requests data; non-empty but unready content returns before copying, so the next
      // refresh sees the change again.
      final boolean empty = getMode().isEmpty(this, c);
      final boolean needsData = !empty && getMode().isReadyForRequest(this);

      LogUtils.log(ChartLogWriter.DebugArea.CHARTS, Level.FINER, this, "config update", k, empty,
            needsData, content, c);

      model.setContract(k);
      model.setListener(new ModelListener(this));

      if (!empty && !needsData) {
         return;
      }
      content.copyFrom(c);
      // Reference comparison: only a different contract object disposes the old observer and
      // subscribes a new one.
      if (activeSource != k) {
         StringUtils.dispose(priceObserver);
         if (!Contract2.isMissing(k)) {
            LogUtils.log(ChartLogWriter.DebugArea.CHARTS, Level.FINER, this, "create price observer for", k);
            priceObserver = new ImpliedVolSubscription(k);
            ImpliedVolSubscription.subscribeNow(priceObserver);
         }
      }
      activeSource = k;
      chartType = c.getChartType();
      lastKey = getDataSource();

      if (needsData) {
         // While a request is still outstanding, the current view state is kept instead of
         // switching back to LoadingData.
         if (pendingRequest.get() == null) {
            setViewState(MarketDataCounter.ViewState.LoadingData);
         }

         requestData();
      } else {
         StringUtils.dispose(pendingRequest.getAndSet(null));
         setViewState(MarketDataCounter.ViewState.NeedMoreParams);
      }
   }

   private void applySelection(final VolatilityTypeSelectionSetting value, final boolean animate) {
      SettingsUpdater.apply(getSelection(), value,
            VolatilityTypeSelectionSetting.DEFAULT_HANDLER, selectionListener, animate);
   }

   private void applySelectionTypes() {
      // With more than one option already listed, the selector is live, and rebuilding it would
      // overwrite the user's choice.
      if (getSelection().getOptions().size() > 1) {
         return;
      }
      final VolatilityTypeSelectionSetting current = new VolatilityTypeSelectionSetting();
      current.setOptions(Arrays.asList(VolatilityTypeSelectionSetting.TYPE_PRIMARY,
            VolatilityTypeSelectionSetting.TYPE_SECONDARY));
      // If a type is currently selected, the result is SECONDARY; otherwise it is the remembered
      // type, or SECONDARY when nothing was remembered.
      final String selectedType =
            getSelection().getSelectedValue() != null ?
            VolatilityTypeSelectionSetting.TYPE_SECONDARY :
            previousSelection == null ? VolatilityTypeSelectionSetting.TYPE_SECONDARY
                  : previousSelection.getSelectedValue();
      current.setSelectedValue(selectedType);
      applySelection(current, true);
      // Binds the selector to the change event and shows it only after the new options are
      // applied.
      getController().getWinTab().bindSelector(VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED);
      getController().getWinTab().setSelectorVisible(true);
   }

   private void resetSelection() {
      // Only a live selection is remembered, as PRIMARY or SECONDARY according to what the model
      // currently uses.
      if (getSelection().getSelectedValue() != null) {
         // remember the type choice so it can be restored when types become selectable again
         final VolatilityTypeSelectionSetting newSelection = new VolatilityTypeSelectionSetting();
         newSelection.setOptions(Arrays.asList(VolatilityTypeSelectionSetting.TYPE_PRIMARY,
               VolatilityTypeSelectionSetting.TYPE_SECONDARY));
         newSelection.setSelectedValue(model.usePrimaryType() ? VolatilityTypeSelectionSetting.TYPE_PRIMARY
               : VolatilityTypeSelectionSetting.TYPE_SECONDARY);
         previousSelection = newSelection;
      }
      applySelection(VolatilityTypeSelectionSetting.INSTANCE, true);
      getController().getWinTab().setSelectorVisible(false);
   }

   private void refreshSelection() {
      if (model.isTypeSelectionEnabled()) {
         applySelectionTypes();
      } else {
         resetSelection();
      }
   }

   public void onModelChanged() {
      refreshSelection();
   }

   @Override
   protected void clearPending() {
      StringUtils.dispose(pendingRequest.getAndSet(null));
      super.clearPending();
   }

   @Override
   protected void onDataSource(final Contract2 dataSource) {
      super.onDataSource(dataSource);
      if (Contract2.isMissing(dataSource)) {
         setViewState(MarketDataCounter.ViewState.MissingOption);
      }
   }

   private boolean needsReload(final OptionSkewContent c, final Contract2 k) {
      // && binds tighter than ||, so a reload happens in any of these cases: the contract changed;
      // the chart type changed; the mode needs it and the data source changed; or the content
      // differs in mode or in the mode's own equality.
      return k != activeSource ||
             c.getChartType() != chartType ||
             getMode().needsOptEC() && lastKey != getDataSource() ||
             !StringUtils.equal(c, content) &&
             (c.getMode() != content.getMode() ||
              !getMode().equals(c, content));
   }

   private void requestData() {
      final PendingRequest request = new PendingRequest(this);
      // The previous request is disposed before this one may be sent, so a late reply to the old
      // request fails the identity check in showSeries.
      StringUtils.dispose(pendingRequest.getAndSet(request));
      if (isMarketDataReady()) {
         sendRequest(request);
      } else {
         // send once prices arrive, or after one second at the latest
         final RunOnceTask execute = new RunOnceTask(this, request);
         // The RunOnceTask is handed both to the scheduler and to the observer, so it sends once
         // prices arrive or after one second, whichever comes first.
         jclient.ClientContext.getInstance().getExecutors().getScheduler().schedule(execute, 1, TimeUnit.SECONDS);
         priceObserver.setPending(execute);
      }
   }

   private void sendRequest(final PendingRequest request) {
      LogUtils.log(ChartLogWriter.DebugArea.CHARTS, Level.FINER, this, "request market data for",
            activeSource, content);
      // A delayed task may fire after a newer request replaced this one; only the current request
      // is sent.
      if (pendingRequest.get() == request) {
         request.send();
      }
   }

   private boolean isMarketDataReady() {
      // Prices must be ready. For a THREE_SIGMA strike selection, implied volatility must also be
      // ready; any other strike type needs prices alone.
      return priceObserver.hasPriceReady() &&
            (getContent().getStrikeSelection().getStrikeType() != StrikeSelectionSetting.StrikeType.THREE_SIGMA ||
             priceObserver.hasImpliedVolReady());
   }

   @Override
   protected void onStop() {
      super.onStop();
      StringUtils.dispose(pendingRequest.getAndSet(null));
      // clearPending also calls the superclass cleanup after its own dispose.
      clearPending();
   }

   @Override
   public void onActivate(final ActivatableContainer observable, final boolean isDetached) {
      // compareAndSet makes repeated activations while already active schedule no extra refresh.
      if (!active.compareAndSet(false, true)) {
         return;
      }

      LogUtils.log(ChartLogWriter.DebugArea.CHARTS, Level.FINER, this, "activate", observable.hashCode());
      getController().scheduleRefresh();
   }

   @Override
   public void onDeactivate(final ActivatableContainer observable) {
      active.set(false);
      LogUtils.log(ChartLogWriter.DebugArea.CHARTS, Level.FINER, this, "deactivate");
   }

   public OptionSkewMode getMode() {
      // A missing mode in the content falls back to MULTIEXPIRY, so callers never get null.
      return getController().getContent().getMode() == null ? OptionSkewMode.MULTIEXPIRY
            : getController().getContent().getMode();
   }

   public Date getDate() {
      final OptionSkewContent c = getController().getContent();
      try {
         // Reads the content date as an eight-digit year-month-day string; any parse failure,
         // including a null string, yields the current time.
         return new TimeFormat("yyyyMMdd").parse(c.getDateString());
      } catch (final Exception e) {
         return new Date();
      }
   }

   public ChartType getChartType() {
      // A missing chart type falls back to STRIKE.
      return getController().getContent().getChartType() == null ? ChartType.STRIKE
            : getController().getContent().getChartType();
   }

   @Override
   public void destroy() {
      StringUtils.dispose(pendingRequest.getAndSet(null));
      StringUtils.dispose(priceObserver);
      super.destroy();
   }

   @Override
   public String toString() {
      return "skew " + content.getMode();
   }

   private void onSelectionChanged(final WintabEvent event) {
      // A change event only rebinds the selector; an apply event pushes the chosen type into the
      // model.
      if (event == VolatilityTypeSelectionSetting.DEFAULT_HANDLER.getChangeEvent()) {
         getController().getWinTab().bindSelector(event);
      } else if (event == VolatilityTypeSelectionSetting.DEFAULT_HANDLER.getApplyEvent()) {
         model.apply();
      }
   }

   /**
    * The series of a sent request arrived: the model shows them and the view state follows. Series
    * of a request that was replaced meanwhile are dropped.
    */
   void showSeries(final PendingRequest request, final java.util.List<SkewSeries> series) {
      // Series for a request that is no longer current are ignored, so an older reply cannot
      // overwrite newer data.
      if (pendingRequest.get() != request) {
         return;
      }
      getState().setSeries(series);
      model.setSeries(series);
      // An empty series list means the request completed but returned nothing, shown as
      // MissingMarketData instead of DataLoaded.
      setViewState(series.isEmpty() ? MarketDataCounter.ViewState.MissingMarketData
            : MarketDataCounter.ViewState.DataLoaded);
   }

   // Used by the delayed request task.
   static void requestMarketData(final OptionSkewPresenter presenter, final PendingRequest request) {
      presenter.sendRequest(request);
   }
}
