/*
 * Serves as the model behind an option volatility chart window, holding the snapshot of its
 * current contract in an atomic reference and routing window events to and from its charts.
 * switchContract checks a new contract and then, through CollectionUtils.invokeLater, runs
 * resetStateForEc, which swaps in a fresh ModelSnapshot, destroys the old one, resets the host's
 * content when it belongs to another contract and publishes EC_CHANGED. broadcast takes events
 * from the window group and applies term structure days, single selection settings and future
 * settings to the content or the active snapshot. publishTo adds a second step through
 * handleEvent, which turns the panel's own EVENT_TERM_STRUCT into a TermStructSelectable for other
 * windows and an incoming TermStructSelectable back into EVENT_TERM_STRUCT. The observing flag
 * decides whether the records of registered charts are subscribed, and most getters read the
 * content the host owns.
 */
package ia.altatec.model;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.ModelVolatility.VolCurveType;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;

import feature.event.GroupEvent;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import app.gui.MonthSelection;
import app.gui.RiskSelection;
import app.gui.YearSelection;
import ia.gui.futurecontractselector.ContractSettingsTab;
import ia.gui.futurecontractselector.FutureCustomPanelSeletionSettings;
import ia.altatec.ImportedFit;
import ia.altatec.AltaTecContent;
import ia.altatec.AltaTecDefaults;
import ia.altatec.AltaTecHost;
import altatec.chart.ChartController;
import altatec.chart.ChartEvents;
import altatec.chart.ChartFitLoader;
import altatec.chart.ChartSeries;
import altatec.chart.ColorChoiceModel;
import altatec.chart.Exporter.OutputType;
import altatec.chart.OptionChainKeysSettings;
import ia.altatec.view.AltaTecController;
import ia.altatec.view.AltaTecWindow;
import ia.altatec.view.OptionViewFormatter;
import ia.altatec.view.SnapshotDialog;
import ia.opttermstruct.TermStructPanel;
import ia.termstruct.TermStructSelectable;
import ia.termstruct.TermStructSource;
import app.utils.SelectionChangedEvent;
import app.utils.SelectionEntry;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketState;
import jclient.record.RecordHolder;
import jclient.record.SaveTargetsButton;
import jclient.record.Subscribable;

import jfix.ContractInfoSimple;

import belvalio.SingleSelectionSetting;
import belvalio.WindowGroup;

import veldaren.wintab.AbstractPayloadEventBroadcaster;
import veldaren.wintab.SelectionSettingsApplier;
import veldaren.wintab.WintabEvent;

import trader.tab.ActivatableContainer;

import twslaunch.jutils.CollectionUtils;

public class AltaTecPanel extends AbstractPayloadEventBroadcaster
		                              implements ContinuousContractModel, RecordHolder, TermStructSource<AltaTecContent>,
		                              ia.termstruct.TermStructureModel<AltaTecContent>,
		                              veldaren.wintab.EdtTask, jclient.record.AccessFilter {
   /**
    * Shared event instances: handleEvent checks EVENT_TERM_STRUCT by identity (==), so only this
    * exact object triggers the term structure step.
    */
   public static final WintabEvent EVENT_REFRESH = new ModelRefreshEvent();
   public static final WintabEvent EVENT_RESET = new ModelResetEvent();
   public static final WintabEvent EVENT_SELECTION_CHANGED = new ChartSelectionEvent();
   public static final WintabEvent EVENT_TERM_STRUCT = new TermStructureSelectionEvent();
   public static final WintabEvent EVENT_EXCHANGE = new AccountSpecs();
   public static final WintabEvent EVENT_VOL_TYPE = new FinancialsPeriod();
   public static final WintabEvent EVENT_ROOT = new RendererShapeSelector();
   public static final WintabEvent EVENT_MONTH = new Flags();
   public static final WintabEvent EVENT_YEAR = new AccessMarkerB();
   public static final WintabEvent EVENT_FUTURE = new FutureSelectionEvent();
   public static final WintabEvent EVENT_FIT = new FitSelectionEvent();
   /**
    * Aliases of ViewCommand's events, reachable through the panel's constants.
    */
   public static final WintabEvent SETTINGS_CHANGED = ViewCommand.SETTINGS_CHANGED;
   public static final WintabEvent OPEN_TERM_STRUCTURE = ViewCommand.OPEN_TERM_STRUCTURE;
   public static final WintabEvent TOGGLE_TERM_STRUCTURE = ViewCommand.TOGGLE_TERM_STRUCTURE;
   public static final WintabEvent OPEN_DVD_VIEW = ViewCommand.OPEN_DVD_VIEW;
   public static final WintabEvent OPEN_IR_VIEW = ViewCommand.OPEN_IR_VIEW;
   
   /**
    * Starts true, so a chart added through addModelListener subscribes at once until
    * setObserving(false) is called.
    */
   private final AtomicBoolean observing = new AtomicBoolean(true);
   /**
    * Records of the charts registered through addModelListener; getRecords returns this
    * collection, and setObserving switches them all together.
    */
   private final MarketState modelListeners = new MarketState();
   /**
    * Starts with a snapshot for Contract2.EMPTY so the getters work before any contract is set;
    * destroy sets it to null, which is why the readers below check for null.
    */
   private final AtomicReference<ModelSnapshot> activeState = new AtomicReference<ModelSnapshot>(new ModelSnapshot(this, Contract2.EMPTY) );
   private final ChartController chartModel;
   private final OptionChainKeysSettings chainKeysSettings;
   private final ChainFilters chainFilters = new ChainFilters(this);
   private final ia.altatec.view.SeriesList seriesList = new ia.altatec.view.SeriesList();
   private final AltaTecController        viewController;
   private final ColorChoiceModel         chartSource;
   private final OptionViewFormatter        settingsView;
   private final AltaTecHost                    owner;
   /**
    * Written by switchContract and updateFitSelected, read by isContinuous and hasSelectedFit.
    */
   private boolean                      fitSelected = false;  
   public final List<CustomDate>        primaryDates = Collections.unmodifiableList(Arrays.asList(CustomDate.today,
   		                                                                                       CustomDate.defaultDate) );
   /**
    * The same two dates as primaryDates, in reverse order.
    */
   public final List<CustomDate>        secondaryDates = Collections.unmodifiableList(Arrays.asList(CustomDate.defaultDate,
   		                                                                                         CustomDate.today) );

   public final List<ModelVolatility.VolCurveType> regularCurveTypes = Collections.unmodifiableList(Arrays.asList(ModelVolatility.VolCurveType.REGULAR, ModelVolatility.VolCurveType.CLOSE) );
   /**
    * The same two curve types as regularCurveTypes, in reverse order.
    */
   public final List<ModelVolatility.VolCurveType> closeCurveTypes = Collections.unmodifiableList(Arrays.asList(ModelVolatility.VolCurveType.CLOSE, ModelVolatility.VolCurveType.REGULAR) );
   /**
    * Static, so every panel shares it; null until setOverrideFlags stores the caller's array as
    * given.
    */
   private static int[] overrideFlags = null;

   public static void setOverrideFlags(int[] overrideFlags) {
      AltaTecPanel.overrideFlags = overrideFlags;
   }

   public static int[] getOverrideFlags() {
      return overrideFlags;
   }
 
   
   @Override
   public boolean isObserving() {
   	return observing.get();
   }

   @Override
   public boolean keepAliveAllowed() {
   	// Keep-alive is allowed only when the global preference is CACHE_IS_OK; any other preference
   	// value refuses it.
   	return AltaTecDefaults.keepAlivePreference == KeepAlivePreference.CACHE_IS_OK;
   }

   @Override
   public Component getViewComponent() {
   	return owner.getWindow().getComponent();
   }

   /** A new snapshot hears the panel's events until it is removed. */
   void addSnapshot(ModelSnapshot snapshot) {
   	addListener(snapshot);
   }

   void removeSnapshot(ModelSnapshot snapshot) {
   	removeListener(snapshot);
   }

   @Override
   public boolean isSameContract(Contract2 contract) {
   	// Compares with Contract2.isSame, unlike isCurrent, which compares by reference.
   	return Contract2.isSame(getContract(), contract);
   }

   @Override
   protected Component getEventSource() {
   	return getViewComponent();
   }

   public AltaTecHost getOwner() {
   	return owner;
   }
   
   @Override
   public AltaTecContent getContent() {
   	// The content belongs to the host, so every getter below that calls getContent reads state
   	// that lives outside the panel.
   	return owner.getOrMakeContent();
   }

   /** The dates the view compares. */
   public ia.termstruct.DateSelectionContent.DateSelection getDateSelection() {
   	return getContent().getDateSelection();
   }

   /** The dates of the term structure the view compares; their historical date dates the curves. */
   public ia.termstruct.DateSelectionContent.DateSelection getTermStructure() {
   	return getDateSelection();
   }

   /** The series the view shows. */
   public OptionChainKeysSettings getSeriesSelection() {
   	return getChainKeysSettings();
   }

   /** Where the view's selectors send the user's picks: the panel's publishing callback. */
   public java.util.function.Consumer<WintabEvent> getComboContext() {
   	return getCallback();
   }

   /** Where the view's events go: the panel's publishing callback. */
   public java.util.function.Consumer<WintabEvent> getContext() {
   	return getCallback();
   }

   /** The chain selection the view's selectors filter: keys config and filters. */
   public ChainFilters getModel() {
   	return chainFilters;
   }

   /** The trading classes of a symbol among the series the panel knows. */
   public TradingClassLookup getTradingClassLookup() {
   	// The set is built again on every lookup by scanning all keys; a null symbol matches no series
   	// and gives an empty set, and the TreeSet sorts the classes and drops those that several
   	// series share.
   	return symbol -> {
   		java.util.Set<String> classes = new java.util.TreeSet<>();
   		for (ChartSeries series : chainKeysSettings.allKeys()) {
   			if (symbol != null && symbol.equals(series.getSymbol())) {
   				classes.addAll(series.getTradingClasses());
   			}
   		}
   		return classes;
   	};
   }

   /** The list of the underlying's option series. */
   public ia.altatec.view.SeriesList getSeriesList() {
   	return seriesList;
   }

   /** The component events of the panel come from: its view. */
   public Component getSource() {
   	return getViewComponent();
   }

   private final OptionViewState viewState = new OptionViewState();

   /** The axis ranges the formatter last computed. */
   public OptionViewState getViewState() {
   	return viewState;
   }

   /** Same as getSettingsView. */
   public OptionViewFormatter getFormatter() {
   	return getSettingsView();
   }

   /** The window host the panel is shown in. */
   public AltaTecHost getContainer() {
   	return getOwner();
   }

   /** The view's settings: its content. */
   @Override
   public AltaTecContent getSettings() {
   	return getContent();
   }

   /** The model whose settings summarise the view's choices: the panel itself. */
   public AltaTecPanel getSummaryModel() {
   	return this;
   }
   
   public OptionChainKeysSettings getChainKeysSettings() {
   	return chainKeysSettings;
   }

   public AltaTecController getViewController() {
   	return viewController;
   }

   public ColorChoiceModel getChartSource() {
   	return chartSource;
   }

   public ModelSnapshot getActiveState() {
   	return activeState.get();
   }

   public OptionViewFormatter getSettingsView() {
   	return settingsView;
   }

   /** The chain view whose items follow the keys config. */
   public OptionViewFormatter getChainModel() {
   	return getSettingsView();
   }

   /** The controller of the panel's chart. */
   public ChartController getChartView() {
   	return chartModel;
   }

   @Override
   public ChartController getChartModel() {
   	return chartModel;
   }

   @Override
   public Collection<Subscribable> getRecords() {
   	return modelListeners;
   }

   @Override
   public boolean acceptDay(Calendar day) {
   	return ia.opttermstruct.Constraints.acceptDay(day);
   }

   @Override
   public boolean isReady() {
   	// The snapshot is null only after destroy, so a destroyed panel reports not ready.
   	ModelSnapshot snapshot = getActiveState();
   	if (snapshot == null) {
   		return false;
   	}
   	return snapshot.isReady();
   }
   
   @Override
   public boolean isContinuous() {
   	return fitSelected;
   }

   @Override
   public FutureCustomPanelSeletionSettings getPanelSettings() {
   	return getContent().getFutureSettings();
   }

   @Override                    // get active contracts for model
   public Collection<Contract2> getContracts() {
   	ModelSnapshot snapshot = getActiveState();
   	if (snapshot == null) {
   		// No snapshot means no active contracts: an empty list instead of null.
   		return Collections.EMPTY_LIST;
   	}
   	return snapshot.getContracts();
   }

   public AltaTecPanel(AltaTecHost owner) {
   	this.owner = owner;
   	// Order matters: chartSource must be assigned before ChartController receives it, and
   	// ensureInitialized runs last, when every field is set.
   	settingsView = createSettingsView();
   	chartSource = new ColorChoiceModel(this);
   	chainKeysSettings = new OptionChainKeysSettings();
        chartModel = new ChartController(this, chartSource);
        viewController = new AltaTecController(this);
      chainKeysSettings.ensureInitialized();
   }

   @Override
   public void destroy() {
   	// The snapshot leaves the reference before the other parts are torn down, so the getters
   	// already answer EMPTY or Undefined during the rest of destroy.
   	Destroyables.silentDestroy(activeState.getAndSet(null) );
   	chartModel.destroy();

   	viewController.destroy();
   	chartSource.destroy();
   	settingsView.destroy();
   	super.destroy();
   }

   /** The custom days of the view's days menu. */
   @Override
   public feature.volatilitylab.base.CustomDaysContent getCustomDays() {
   	return getContent().getCustomDays();
   }

   /** A change of the days or of what the chart shows: the chart's term structure is built again. */
   @Override
   public void notifyChanged(ia.termstruct.TermStructChange change) {
   	// Every kind of change does the same thing: EVENT_TERM_STRUCT goes out, and handleEvent passes
   	// it on to other windows only when the content publishes term structures.
   	fireEvent(EVENT_TERM_STRUCT);
   }

   /** A term structure is shown for a contract the analytics take. */
   @Override
   public boolean isSupported() {
   	Contract2 contract = getContract();
   	// An empty contract is never supported, even if the constraints would accept it.
   	return !Contract2.isEmpty(contract) && accept(contract);
   }

   /** Hands the view's contract to the consumer; EMPTY while no snapshot is set. */
   public void requestContract(java.util.function.Consumer<Contract2> consumer) {
   	// The consumer is called at once, on the caller's thread, with the current contract.
   	consumer.accept(getContract());
   }

   /** The underlying the current snapshot charts; EMPTY before one is set. */
   public Contract2 getUnderlying() {
   	ModelSnapshot snapshot = activeState.get();
   	// Both a missing snapshot and a snapshot without an underlying give EMPTY, so callers never
   	// get null.
   	return snapshot == null || snapshot.getUnderlying() == null ? Contract2.EMPTY : snapshot.getUnderlying();
   }

   @Override
   public Contract2 getContract() {
   	ModelSnapshot snapshot = activeState.get();
   	if (snapshot == null) {
   		return Contract2.EMPTY;
   	}
   	return snapshot.getContract();
   }

   @Override
   public Channel.Mode getChannelMode() {
   	ModelSnapshot snapshot = activeState.get();
   	if (snapshot == null) {
   		return Channel.Mode.Undefined;
   	}
   	return snapshot.getChannelMode();
   }

   @Override
   public void setObserving(boolean active) {
   	// getAndSet returns the previous value; when it equals the new one nothing changed, so records
   	// are not switched again and OBSERVING_CHANGED is not published twice.
   	if (observing.getAndSet(active) == active) {
   		return;
   	}
   	LogWriter.Debug(this, "observing", active);
   	SaveTargetsButton.setObserving(modelListeners, active);
   	
   	publish(WintabEvent.OBSERVING_CHANGED);
   }

   /** Active while observing: the view's subscriptions run */
   @Override
   public boolean isActive() {
   	return isObserving();
   }

   @Override
   public void setActive(boolean active) {
   	setObserving(active);
   }

   @Override
   public boolean accept(Contract2 ec) {
   	return Constraints.accept(ec);
   }

   @Override
   public void switchContract(Contract2 contract, boolean auto) {
	   // A rejected non-empty contract is logged and dropped. A rejected empty contract instead
	   // clears the contract info, and the snapshot stays as it is.
	   if (!accept(contract)) {
		    if (!Contract2.isEmpty(contract)) { 
		    	LogWriter.Info(this, "reject EC", contract);
		    	return;
		    }
		    getContent().getContractInfoModel().setContractInfo((ContractInfoSimple)null);
		    return;
   	}
   
   	// isCurrent compares by reference, so only the very instance the snapshot already holds is
   	// skipped here.
   	if (isCurrent(contract) ) {  
   		LogWriter.Debug(this, "ignore same EC", contract);
   		return;
   	}
   	
   	// An automatic switch to a continuous contract goes to resolveContinuous and never becomes the
   	// snapshot's contract here.
   	if (contract.isContinuous() && auto) {  
   		resolveContinuous(contract);
   		return;
   	}

   	LogWriter.Info(this, "new EC", contract);
   	
   	// Set before the snapshot is replaced, so until the deferred reset runs, isContinuous already
   	// describes the new contract while getContract still returns the old one. An invalid contract
   	// leaves the previous value in place.
   	if (!Contract2.isInvalid(contract) ) {
   		fitSelected = contract.getTypeInfo().supportsFit();
   	}
   	
   	// The reset is deferred, so this method returns before the new snapshot exists and before
   	// EC_CHANGED is published.
   	CollectionUtils.invokeLater(() -> resetStateForEc(contract) );
   }

   /**
    * Decides in three steps: an invalid contract gives false; a contract whose type supports a fit
    * gives true; otherwise the result is true when any selected chain series has a contract that
    * supports a fit. For example, a contract without fit support plus one selected series with
    * support gives true.
    */
   public boolean updateFitSelected() {
   	Contract2 contract = getContract();
   	if (Contract2.isInvalid(contract) ) {
   		fitSelected =  false;
   		return fitSelected;
   	} 
   	
   	fitSelected = contract.getTypeInfo().supportsFit();
   	if (fitSelected) {
   		return fitSelected;
   	}
   	
   	// otherwise any selected chain series that supports a fit enables it
   	fitSelected = getChainKeysSettings().getSelected().stream().filter(AltaTecPanel::isAcceptedChart).findAny().isPresent();
   	return fitSelected;
	}

   @Override
   public boolean isCurrent(Contract2 contract) {
   	return contract == getContract();
   }

   public void onViewCreated() {
   	// Listeners learn that the view exists before the imported fits are loaded and FITS_SYNCED
   	// goes out.
   	publish(WintabEvent.VIEW_CREATED);
   	syncImportedFits();
   }
   
   void applyExchangeSetting(ExchangeSelectionSetting setting, boolean init) {
      // The setting is applied to the content first; after that the selection may still be moved
      // to the exchange of the displayed series.
      SelectionSettingsApplier.apply(getContent().getExchangeSetting(), setting, 
      		      ExchangeSelectionSetting.DEFAULT_HANDLER, getCallback(), init);
      syncExchangeSelection(getContent().getExchangeSetting() );
   }
   
   /**
    * Changes the selection only when exactly one series is displayed, that series uses exactly one
    * exchange, and that exchange is among the choices but not selected. In that case the selection
    * becomes that exchange; in every other case it stays as it is.
    */
   private void syncExchangeSelection(ExchangeSelectionSetting settings) {
   	Collection<ChartSeries> list = getContent().getChartSettings().getSeries();
   	if (list == null) {
   		return;
   	}
   	
   	// only a single displayed series is taken into account
   	if (list.size() != 1) {
   		return;
   	}
   	ChartSeries active = list.iterator().next();
   	
   	// the series must use a single exchange
   	if (active.getExchanges().size() != 1) {
   		return;
   	}
   	String exchange = active.getExchanges().iterator().next();
   	
   	if ( !settings.getChoices().contains(exchange) ) {
   		return;
   	}
   	
   	if ( exchange.equals(settings.getSelected()) ) {
   		return;
   	}
   	
   	// follow the exchange of the displayed series
   	settings.setSelected(exchange);
   }

   void applyRiskSetting(SingleSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getRiskSetting(), setting, RiskSelection.DEFAULT_HANDLER, getCallback(), init);
   }

   void applyYearSetting(SingleSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getYearSetting(), setting, YearSelection.DEFAULT_HANDLER, getCallback(), init);   
   }

   void applyMonthSetting(SingleSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getMonthSetting(), setting, MonthSelection.DEFAULT_HANDLER, getCallback(), init);   
   }

   /** Takes the multiplier choices or selection of the option chain */
   public void updateSetting(SingleSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getMultiplierSetting(), setting, eventsOf(app.gui.MultiplierSelectionEvents.CHANGED), getCallback(), init);
   }

   /** Takes the trading class choices or selection of the option chain */
   public void initSetting(SingleSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getTradingClassSetting(), setting, eventsOf(app.gui.TradingClassSelectionEvents.CHANGED), getCallback(), init);
   }

   /** Takes the exercise style choices or selection of the option chain */
   public void loadSetting(SingleSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getExerciseStyleSetting(), setting, eventsOf(app.gui.ExerciseStyleSelectionEvents.CHANGED), getCallback(), init);
   }

   /** The events of a chain setting: its one change event stands for every kind */
   private static veldaren.wintab.SelectionEventSource eventsOf(WintabEvent changed) {
		// All three events are the same object, so a refresh or a hide reaches listeners as the
		// setting's change event.
		return new veldaren.wintab.SelectionEventSource() {
			@Override public WintabEvent getSelectionChangedEvent() { return changed; }
			@Override public WintabEvent getRefreshedEvent() { return changed; }
			@Override public WintabEvent getHideEvent() { return changed; }
		};
   }

   void applyVolatilityTypeSetting(VolatilityTypeSelectionSetting setting, boolean init) {
		SelectionSettingsApplier.apply(getContent().getVolatilityTypeSetting(), setting, VolatilityTypeSelectionSetting.DEFAULT_HANDLER, getCallback(), init);   
	}

	public void resetVolatilityTypes() {
		VolatilityTypeSelectionSetting setting = getContent().getVolatilityTypeSetting();
		
		// A setting that already has two or more choices is left alone; only an empty or
		// one-choice setting is rebuilt.
		if (setting.getChoices().size() > 1) {
			return;
		}
		// A fresh setting with primary and secondary, primary selected, reaches the content only
		// through applyVolatilityTypeSetting with init set.
		setting = new VolatilityTypeSelectionSetting();
		
		setting.setChoices(Arrays.asList(VolatilityTypeSelectionSetting.TYPE_PRIMARY, VolatilityTypeSelectionSetting.TYPE_SECONDARY) );
		setting.setSelected(VolatilityTypeSelectionSetting.TYPE_PRIMARY);
		applyVolatilityTypeSetting(setting, true);
	}
   
	public void applyDefaultVolatilityType() {
		applyVolatilityTypeSetting(VolatilityTypeSelectionSetting.INSTANCE, true);
	}

	public void exportChart(final File outputFile, Map<OutputType, String> hiRes) {
		// The active snapshot does the export.
		activeState.get().export(outputFile, hiRes);
	}

	public void showWindow() {
		final ModelSnapshot snapshot = activeState.get();
		// Without a snapshot no dialog opens and nothing is reported.
		if (snapshot != null) {
			final SnapshotDialog dialog = new SnapshotDialog(getOwner().getWindow().getContainer(), snapshot);
			dialog.setVisible(true);
		}
	}
	
	private void syncImportedFits() {
		// Loops over a copy, so entries can be removed from the content's own map inside the loop.
		final Map<String, ImportedFit> map = new HashMap<>(getContent().getImportedFits() );
		
		for (Map.Entry<String, ImportedFit> entry : map.entrySet() ) {
			String name = entry.getKey();
			ImportedFit fit = entry.getValue();
			
			if (fit == null) {
				continue;
			}
			
			// Entries with a blank key, and entries whose key differs from the fit's own name, are
			// skipped and stay in the map.
			if (Strings.isWhitespace(name) || !name.equals(fit.getName()) ) {
				continue;
			}
			
			ChartFitLoader.load(name, fit, getContent().getFitStore(), null);
			// A fit that is still empty after loading is logged and removed from the content's
			// imports.
			if (fit.isEmpty() ) {
				LogWriter.Info(this, "import no longer available", name);
				getContent().getImportedFits().remove(name);
			}
		}
		
		// Published once after the loop, even when no fit was loaded or removed.
		publish(ChartEvents.FITS_SYNCED);
	}
	
	@Override
	protected void publishTo(WintabEvent event, Object deflt) {
		// Listeners get the event first; handleEvent may then publish a follow-up event.
		super.publishTo(event, deflt);
		
		handleEvent(event, deflt);
	}
	
	@Override
	public void broadcast(WintabEvent event) {
		boolean sameGroup = false;
		boolean broadcastCallbackEvent = false;
		boolean groupMatch = false;
		
		// Callback selection entries skip the window group check and are always handled below.
		if (event instanceof SelectionEntry) {
			broadcastCallbackEvent = ((SelectionEntry) event).isCallback();
		}
		
		if (!broadcastCallbackEvent && event instanceof GroupEvent) {  
			WindowGroup windowGroup = getWindowGroup();
			WindowGroup eventGroup = WindowGroup.fromId( ( (GroupEvent) event).getGroupId() );
			// A null window group or GROUP_NONE never counts as the same group, so events from
			// ungrouped windows go straight to super.broadcast.
			sameGroup = windowGroup != null && windowGroup.equals(eventGroup) && WindowGroup.GROUP_NONE != windowGroup;
			// Only a linked group makes groupMatch true, and only then is the receiver of a term
			// structure event checked.
			groupMatch = sameGroup && windowGroup.isLinked();
		}

		// only callback entries and events of the own (linked) window group are handled here
		if (!sameGroup && !broadcastCallbackEvent) {
			super.broadcast(event);
			return;
		}
		
		if (event instanceof TermStructSelectable) {  
			boolean okReceiver = true;
			
			// Within a linked group, an event for a TermStructPanel whose content has term
			// structures disabled is dropped entirely: it is neither applied nor passed on.
			if (groupMatch) {
				Component receiver = ( (TermStructSelectable) event).getComponent();
				if (receiver instanceof TermStructPanel) {
					okReceiver = ( (TermStructPanel) receiver).getSource().getContent().isTermStructEnabled();
				}
			}
			
			if (!okReceiver) {
				return;
			}
			
			// The day selection is applied to the chart before other listeners hear the event.
			chartModel.getTermStructSelection().apply( ( (TermStructSelectable) event).getSource().getSelection() );
			super.broadcast(event);
			return;
		}

		if (event instanceof SelectionChangedEvent) {	
			SelectionChangedEvent selChangedEvent = (SelectionChangedEvent) event;
			// A setting for another contract is logged and not applied, but the event is still
			// passed on below.
			if (!Contract2.isSame(getContract(), selChangedEvent.getContract() ) ) {
				LogWriter.Info(this, "Tried to apply Single selection setting for a deifferent Ec", event, getContract());
			} else {
				SingleSelectionSetting selection = selChangedEvent.getSetting();
				
				// Types without a case here are only passed on.
				switch(selChangedEvent.getType() ) {
				case Exchange:
					applyExchangeSetting( (ExchangeSelectionSetting) selection, true);
					break;
				case  Root:
					applyRiskSetting(selection, true);
					break;
				case  Year:
					applyYearSetting(selection, true);
					break;
				case  Month:
					applyMonthSetting(selection, true);
					break;	
				case  VolatilityType:
					final VolatilityTypeSelectionSetting setting =  getContent().getVolatilityTypeSetting();
					final VolatilityTypeSelectionSetting change = (VolatilityTypeSelectionSetting) selection;
					// set only when different
					if (!Objects.equals(setting.getSelected(), change.getSelected()) ) {
						if (setting.getChoices().contains(change.getSelected() ) )  {
							setting.setSelected(change.getSelected() );
							getCallback().accept(VolatilityTypeSelectionSetting.DEFAULT_HANDLER.getEvent() );
						}
					}
					break;	
				}
			}
			
			super.broadcast(event);
			return;
		}
		
		if (event instanceof ContractSettingsTab) {
			ContractSettingsTab contractTab = (ContractSettingsTab) event;
			// As with single selections, a mismatch is logged, and the event is passed on either
			// way.
			if (!Contract2.isSame(getContract(), contractTab.getContract() ) ) {
				LogWriter.Info(this, "Tried to apply Future selection for a deifferent Ec", event, getContract() );
			} else {		
				FutureCustomPanelSeletionSettings selection = contractTab.getSettings();
				getActiveState().applyFutureSettings(selection);
			}
			
			super.broadcast(event);
			return;
		}

		super.broadcast(event);
	}

	public WindowGroup getWindowGroup() {
		// Each link may be missing; any gap gives null, which broadcast treats as no group.
		AltaTecHost owner = getOwner();
		AltaTecWindow window = owner == null ? null : getOwner().getWindow();
		ActivatableContainer container = window == null ? null : window.getContainer();
		return container == null ? null : container.getWindowGroup();
	}
	
	private void handleEvent(WintabEvent event, Object deflt) {		
		// super.publishTo skips this class's override, so the follow-up does not come back into
		// handleEvent and the two branches cannot start each other in a loop.
		if (event == EVENT_TERM_STRUCT) {
			if (!getContent().publishesTermStruct()) {
				return;
			}
			
			super.publishTo(new TermStructSelectable(chartModel, getViewComponent() ), deflt);
			return;
		}
		
		// An incoming term structure selection is turned into the panel's own refresh event only
		// when the content follows term structures.
		if (event instanceof TermStructSelectable) {
			if (!getContent().followsTermStruct() ) {
				return;
			}
			
			super.publishTo(EVENT_TERM_STRUCT, deflt);
			return;
		}
	}

	private OptionViewFormatter createSettingsView() {
		// The formatter shows its title, hides group labels and starts on its first entry.
		OptionViewFormatter ret = new OptionViewFormatter(this);
		ret.setTitleLabelVisible(true);
		ret.setGroupLabelsVisible(false);
		ret.setSelectedIndex(0);
		return ret;
	}

 @Override
 public void applyContract(Contract2 ec, boolean firstTime) {
 	ModelSnapshot snapshot = getActiveState();
 	// Without a snapshot the contract is ignored.
 	if (snapshot == null) {
 		return;
 	}
 	snapshot.applyContract(ec, firstTime);
 }
	private static boolean isAcceptedChart(ChartSeries item) {
		// Assumes every series has a contract with type information.
		return item.getContract().getTypeInfo().supportsFit();
	}
	
   private void resetStateForEc(Contract2 ec) {
   	// The new snapshot is built before the old one is swapped out, so the reference is never null
   	// during a contract change.
   	ModelSnapshot snapshot = new ModelSnapshot(this, ec);

   	Destroyables.silentDestroy(activeState.getAndSet(snapshot) );
   	
   	// Content that already belongs to this contract keeps its selections, info and imported fits;
   	// only content for another contract is attached again and cleared.
   	if (!getContent().matchesContract(ec)) {
   		getContent().attach(owner.getWindow() );
   		getContent().getContractInfoModel().setContractInfo((ContractInfoSimple)null);
   		getContent().getImportedFits().clear();
   		// The default selections are set only for a real contract; an empty contract leaves the
   		// cleared content without defaults.
   		if (!Contract2.isEmpty(ec) ) {	
   				applyDefaultVolatilityType();
   				getOwner().getSelectionDefaults().resetRootSelection(getContent() );
   				getOwner().getSelectionDefaults().resetYearSelection(getContent() );
   				getOwner().getSelectionDefaults().resetMonthSelection(getContent() );
   				getOwner().getSelectionDefaults().resetExchangeSelection(getContent() );
   				getOwner().getSelectionDefaults().resetVolatilitySelection(getContent() );
   		}
   	}
   
   	// Published after the snapshot and content are in place, so listeners see the new state.
   	publish(WintabEvent.EC_CHANGED);

   }

   /** Applies a term-structure day selection to the panel's charts, as a linked selection event does. */
   public void select(TermStructSelectable selection) {
      // A null selection or source is ignored rather than applied.
      if (selection == null || selection.getSource() == null) {
         return;
      }
      chartModel.getTermStructSelection().apply(selection.getSource().getSelection());
   }

   /** Applies the futures the selector's request names to the active state. */
   public void selectFuture(ia.gui.futurecontractselector.FixRequestEntry request) {
      ModelSnapshot snapshot = getActiveState();
      // Both a null request and a missing snapshot are ignored.
      if (request == null || snapshot == null) {
         return;
      }
      snapshot.applyFutureSettings(request.getSettings());
   }

   /** The contract the panel's term structures are drawn for: its current contract. */
   public Contract2 getOrdinate() {
      return getContract();
   }

   /** The chart views following this panel's events, each with the listener that passes them on. */
   private final Map<feature.futtermstruct.chart.ChartView, veldaren.wintab.WintabEventListener> views =
         new java.util.concurrent.ConcurrentHashMap<>();
   /**
    * Volatile, because the availability callbacks may run on another thread than the readers.
    */
   private volatile boolean volatilityMissing;

   /**
    * Registers a chart of the panel: it hears the events the panel publishes, and its records run
    * while the panel observes (at once when it already does).
    */
   public <T extends veldaren.wintab.WintabEventListener & Subscribable> void addModelListener(final T listener) {
      // The chart hears events and joins the panel's records at once; it subscribes only when the
      // panel is observing right now.
      addListener(listener);
      modelListeners.add(listener);
      if (isObserving()) {
         listener.subscribe();
      }
   }

   /** Stops the chart hearing the panel's events and takes its records out of the panel's. */
   public <T extends veldaren.wintab.WintabEventListener & Subscribable> void removeModelListener(final T listener) {
      removeListener(listener);
      modelListeners.remove(listener);
      // It is unsubscribed only when the panel is observing, matching the subscription that
      // addModelListener made in that state.
      if (isObserving()) {
         listener.desubscribe();
      }
   }

   /** Passes every event the panel publishes to the chart view, until removeView. */
   public void addView(final feature.futtermstruct.chart.ChartView view) {
      // A new wrapper is made on every call, but putIfAbsent keeps only the first one for a view,
      // so a second addView for the same view registers nothing.
      veldaren.wintab.WintabEventListener listener = veldaren.wintab.WintabEventListener.of(view::handleEvent);
      if (views.putIfAbsent(view, listener) == null) {
         addListener(listener);
      }
   }

   /** Stops passing events to the chart view. */
   public void removeView(final feature.futtermstruct.chart.ChartView view) {
      veldaren.wintab.WintabEventListener listener = views.remove(view);
      if (listener != null) {
         removeListener(listener);
      }
   }

   /** Whether a fit is selected, as updateFitSelected last found. */
   public boolean hasSelectedFit() {
      return fitSelected;
   }

   /** The days the view compares, as its content selects them. */
   public feature.volatilitylab.ui.DaySelection getSelectionView() {
      // Builds a new DaySelection on each call from the content's current day selection.
      return new feature.volatilitylab.ui.DaySelection(getContent().getDateSelection().getSelected());
   }

   /** A fit is selected but no day to show it for: the view warns that days are missing. */
   public boolean needsNoDaysWarning() {
      // Warns only when a fit is selected and no day is chosen; with no fit selected the warning
      // never shows.
      return hasSelectedFit() && getSelectionView().getSelectedDays().isEmpty();
   }

   /** The charts lack volatilities of the selected kind. */
   public void onVolatilityMissing() {
      volatilityMissing = true;
   }

   /** The charts have volatilities of the selected kind again. */
   public void onVolatilityAvailable() {
      volatilityMissing = false;
   }

   /** Whether the charts last reported volatilities missing. */
   public boolean isVolatilityMissing() {
      return volatilityMissing;
   }
}
