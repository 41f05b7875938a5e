package ia.altatec.model;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Progress;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.refstore.Channel;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;
import com.ib.odm.ia.OptionChainKey;

import feature.mdbuttons.AccessLevelWatcher;
import feature.volatilitylab.base.ArCustomDay;
import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import ia.CtciSessionManager;
import ia.StructureEventHandler;
import app.gui.ExerciseStyleSelectionEvents;
import app.gui.GuiBase;
import app.gui.MultiplierSelectionEvents;
import app.gui.TradingClassSelectionEvents;
import ia.gui.futurecontractselector.ContractSettingsTab;
import ia.gui.futurecontractselector.FutureContractSelector;
import ia.gui.futurecontractselector.FutureCustomPanelSeletionSettings;
import ia.gui.futurecontractselector.FutureSettingsEvent;
import ia.altatec.AltaTecFeatures;
import altatec.chart.ChartController;
import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;
import altatec.chart.Exporter.OutputType;
import altatec.chart.OptionSeriesKey;
import altatec.chart.StrikeQuote;
import ia.altatec.mode.ModeChangeEvent;
import ia.altatec.mode.ModeSwitcher;
import ia.altatec.view.OptionViewFormatter;
import ia.altatec.view.UnderlyingListView;
import app.utils.ExchangeListLoader;
import app.utils.ExpiryClassKey;
import app.utils.FuturesResolver;
import app.utils.OptionChainFactory;
import app.utils.OptionChainModel;
import app.utils.SelectionChangedEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.ContractSubscription;

import jfix.ColumnFilter;
import jfix.ContractInfoSimple;
import jfix.FixUtils;
import jfix.OptionExerciseStyle;

import belvalio.SingleSelectionSetting;
import belvalio.WindowGroup;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.ji18n.Messages;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.MissingContractDetailsColumn;

/**
 * A snapshot of the model for one underlying, tracks panel events and updates
 * the chart accordingly.
 */
public class ModelSnapshot implements Destroyable, WintabEventListener {
	/**
	 * Panel that owns this snapshot.
	 */
	private final AltaTecPanel panel;

	private final Contract2 underlying;

	private final String description;

	/**
	 * Resources that should be destroyed when this snapshot is destroyed.
	 */
	private final Collector collector = Destroyables.newCollector();

	/**
	 * Tracks the current channel mode and verifies channels against it.
	 */
	private ModeSwitcher modeSwitcher;

	/**
	 * Chart controller, null if chart is not currently created.
	 */
	private ChartController chartController;

	/**
	 * all the underlying contracts for this model
	 */
	private Map<ContractID, Contract2> contractsById;

	/**
	 * underlying contracts with corresponding selection flag
	 */
	private final Map<Contract2, Boolean> contractFlags = Maps.newHashMap();

	/**
	 * flag to indicate any of the underlyings have been selected or not
	 */
	private boolean anySelected = false;

	/** Model displayed by the chart, null for an invalid underlying. */
	private final ChartModel chartModel;

	/**
	 * Option chain of the current underlyings.
	 */
	private OptionChainModel optionChain;

	/**
	 * Loads the exchange list for the first underlying.
	 */
	private ExchangeListLoader exchangeLoader;

	/**
	 * Progress of the current contract resolution.
	 */
	private Progress progress = null;

	/** Selected multiplier filter. */
	private volatile String filterA;

	/** Selected trading class filter. */
	private volatile String filterB;

	/**
	 * Set once the chart is requested, so at most one controller is created per snapshot.
	 */
	private final AtomicBoolean chartRequested = new AtomicBoolean();

	/** Contract id of the underlying, invalid when there is none. */
	private final ContractID contractId;

	/**
	 * True when the exercise style selection is "*".
	 */
	private volatile boolean wildcardStyle = false;

	/**
	 * Null when the selection is "*" or absent.
	 */
	private volatile OptionExerciseStyle exerciseStyle;

	/** Last seen volatility type selection. */
	private volatile String volatilityType;

	private CtciSessionManager session;

	/**
	 * Creates new model state for a given underlying. An invalid underlying gets
	 * a placeholder state without chart model.
	 * 
	 * @param moview     owning panel
	 * 
	 * @param underlying contract or bundle of contracts
	 */
	public ModelSnapshot(final AltaTecPanel moview, final Contract2 underlying) {
		this.panel = moview;
		this.underlying = underlying;
		// The subscription is owned by the collector and released on destroy.
		if (!Contract2.isNull(underlying)) {
			contractId = new ContractID(this.underlying.getConid());
			contractsById = Collections.singletonMap(contractId, this.underlying);
			// The identity hash keeps snapshots of the same contract apart in logs and progress
			// names.
			description = panel + ":" + contractId + "@" + Integer.toHexString(hashCode());
			collector.add(new ContractSubscription(underlying));
			panel.addSnapshot(this);
			chartModel = new ChartModel(moview.getContext(), ChartController.DEFAULT_X_AXIS,
					ChartController.DEFAULT_Y_AXIS);
			LogWriter.Debug(this, "new underlying", this.underlying);
		} else {
			contractId = ContractID.INVALID_CONID;
			// The placeholder has no chart model, option chain or mode switcher.
			contractsById = Collections.unmodifiableMap(Collections.singletonMap(contractId, this.underlying));
			description = "altatec:NULL@" + Integer.toHexString(hashCode());
			modeSwitcher = null;
			chartModel = null;
			optionChain = null;
			exchangeLoader = null;
		}
	}

	/**
	 * Destroys chart and all created resources for this model snapshot.
	 */
	@Override
	public void destroy() {
		// The panel is detached first so it stops routing to this snapshot. The mode switcher is
		// not held by the collector, so it is destroyed separately. Destroying the collector makes
		// isDestroyed true, which the event and EDT handlers check.
		panel.removeSnapshot(this);
		Destroyables.silentDestroy(modeSwitcher);
		collector.destroy();
		LogWriter.Info(this, "Destroyed", description);
	}

	/**
	 * Dispatches incoming events.
	 */
	@Override
	public void onEvent(WintabEvent event) {
		// Events arriving after destroy are ignored.
		if (collector.isDestroyed()) {
			return; // too late to this party
		}

		if (event == WintabEvent.EC_CHANGED) {
			panel.getSeriesList().clearSelection();
			panel.getFormatter().clear();
			// A futures bundle is resolved asynchronously. onFuturesResolved continues through
			// applyFutureSettings, which calls onResolvedECs, so returning here keeps that from
			// running before the contracts are known.
			if (GuiBase.isFuturesBundle(underlying)) {
				contractsById = Collections.emptyMap();
				((UnderlyingListView) panel.getContainer().getWindow().getContent())
						.setUnderlyings(Collections.emptyList());
				panel.getSettings().getFutureSettings().clear();
				FuturesResolver.resolveFutures(description, underlying, true, false, collector, chartModel,
						this::onFuturesResolved);
				return;
			}
			((UnderlyingListView) panel.getContainer().getWindow().getContent())
					.setUnderlyings(Collections.emptyList());
			setContracts(contractsById);
			onResolvedECs();

		} else if (event instanceof ModeChangeEvent) {
			// Only the initial mode change can trigger chart creation.
			if (!((ModeChangeEvent) event).isInitial()) {
				return;
			}
			createChartIfReady();

		} else if (event == ExchangeSelectionSetting.Events.SELECTION_CHANGED) {
			ExchangeSelectionSetting setting = panel.getSettings().getExchangeSetting();
			String selected = setting.getSelection();
			// The chain is refreshed and the selection propagated only when the selection differs
			// from what the chain reports.
			if (optionChain != null && !Objects.equals(selected, optionChain.getUnderlying())) {
				LogWriter.Debug(this, "Select option exchange", selected);

				// Update our internal model
				optionChain.refresh(selected);

				// Then propagate the selection
				propagateSelection(setting, event);
			}

		} else if (OptionChainModel.isDefaultSelection(event)) {
			updateFilters();
			// updateFilters also returns while the list is adjusting, so nothing changes or
			// propagates then.
			if (panel.getSeriesList().isAdjusting()) {
				return;
			}
			if (event == MultiplierSelectionEvents.CHANGED) {
				propagateSelection(panel.getSettings().getMultiplierSetting(), event);

			} else if (event == TradingClassSelectionEvents.CHANGED) {
				propagateSelection(panel.getSettings().getTradingClassSetting(), event);

			} else if (event == ExerciseStyleSelectionEvents.CHANGED) {
				propagateSelection(panel.getSettings().getExerciseStyleSetting(), event);
			}

		} else if (event == VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED) {
			String selected = panel.getSettings().getVolatilityTypeSetting().getSelection();
			// Propagates only on a real change, so a repeated selection is not sent again.
			if (!Objects.equals(volatilityType, selected)) {
				volatilityType = selected;
				propagateSelection(panel.getSettings().getVolatilityTypeSetting(), event);
			}

		} else if (event == AltaTecPanel.EVENT_RESET) {
			Set<Contract2> matching = panel.getSeriesList().getSeries().stream().map(ChartSeries::getUnderlying)
					.collect(Collectors.toSet());

			// After removeAll, diff holds the flagged contracts that have no series in the list,
			// and those flags are dropped.
			Set<Contract2> diff = new HashSet<>(contractFlags.keySet());
			diff.removeAll(matching);
			if (!diff.isEmpty()) { // some flagged contracts have no series any more
				for (Contract2 gone : diff) {
					contractFlags.remove(gone);
				}
				anySelected = contractFlags.values().stream().filter(ModelSnapshot::isTrue).findAny().isPresent();
			}

		} else if (event instanceof FutureSettingsEvent) {
			selectContracts(((FutureSettingsEvent) event).getSettings());
			showContractSettings(panel.getSettings().getFutureSettings());
		}
	}

	/**
	 * Applies the future panel settings to the resolved contracts and shows them.
	 */
	private void applyFutureSettings() {
		if (contractsById.isEmpty()) {
			return;
		}
		FutureContractSelector.applySettings(contractsById, panel.getSettings().getFutureSettings(), underlying);

		((UnderlyingListView) panel.getContainer().getWindow().getContent()).setUnderlyings(contractsById.values());
		onResolvedECs();
		panel.fireEvent(new FutureSettingsEvent(panel.getSettings().getFutureSettings()));
	}

	/**
	 * Builds the contract map from the contracts selected in the given settings
	 * and resolves it.
	 * 
	 * @param futureCustomSetting
	 */
	void selectContracts(FutureCustomPanelSeletionSettings futureCustomSetting) {

		if (Contract2.isEmpty(underlying)) {
			return;
		}

		panel.getSeriesList().clearSelection();
		panel.getFormatter().clear();

		// The panel's settings take a copy before the contract map is built.
		panel.getSettings().getFutureSettings().copyFrom(futureCustomSetting);

		Collection<Contract2> selectedContracts = futureCustomSetting.getSelectedContracts();
		// This local map shadows the field; the loaders are rebuilt from it.
		Map<ContractID, Contract2> contractsById = Maps.newHashMap(selectedContracts.size());
		// Contracts with the same conid collapse to the last one.
		selectedContracts.forEach(c -> putContract(contractsById, c));
		setContracts(contractsById);
	}

	/**
	 * If underlying is a bundle of futures, call to show {@link ContractSettingsTab}
	 * in OptionModeView.
	 * 
	 * @param selectionSettings
	 */
	private void showContractSettings(FutureCustomPanelSeletionSettings selectionSettings) {
		WindowGroup windowGroup = getPanel().getWindowGroup();
		// Shown only for a futures bundle when the window group is linked or the window is active.
		// The tab is selected only if the window is active.
		if (GuiBase.isFuturesBundle(underlying) && (windowGroup != null && windowGroup.isLinked()
				|| panel.getContainer().getWindow().isActive())) {

			ContractSettingsTab contractSetting = new ContractSettingsTab(selectionSettings,
					panel.getSource(), getUnderlying());
			contractSetting.setSelected(panel.getContainer().getWindow().isActive());
			panel.fireEvent(contractSetting);
		}
	}

	/**
	 * manages which manages different states of structure and its series based on
	 * selection or deselection operation
	 *
	 * @param c, contract to be selected or deselected
	 * @param v, true if contract is selected or false if contract is closed.
	 */
	public void setSelected(final Contract2 c, final boolean v) {
		// contractFlags is a plain HashMap, so updates are handed to the event dispatch thread.
		CollectionUtils.runOnEdt(() -> updateSelection(c, v));
	}

	/**
	 * @return name of the selected chart series, or null
	 */
	public String getSelectedSeriesName() {
		final ChartSeries sel = panel.getSeriesList().getSelectedSeries();
		return sel == null ? null : sel.getName();
	}

	/**
	 * Calculates internal filter settings based on current UI state.
	 */
	private void updateFilters() {
		MissingContractDetailsColumn.check(SwingUtilities.isEventDispatchThread());
		if (collector.isDestroyed() || panel.getSeriesList().isAdjusting()) {
			return;
		}

		// The filters are volatile so matches and matchesChainEntry see the latest values on any
		// thread.
		filterA = panel.getSettings().getMultiplierSetting().getSelection();
		filterB = panel.getSettings().getTradingClassSetting().getSelection();

		final String exerciseSelection = panel.getSettings().getExerciseStyleSetting().getSelection();
		// "*" sets wildcardStyle and leaves exerciseStyle null. A null selection clears both.
		wildcardStyle = "*".equals(exerciseSelection);
		// valueOf throws for a name that is not an OptionExerciseStyle constant.
		exerciseStyle = wildcardStyle || exerciseSelection == null ? null
				: OptionExerciseStyle.valueOf(exerciseSelection);
	}

	private void setAvailableValues(Set<Double> values) {
		panel.getSettings().getValueSetting().setValues(values);
		// updateFilters checks for the event dispatch thread, so the refresh is deferred there.
		CollectionUtils.runOnEdt(this::refreshFilters);
	}

	private void propagateSelection(SingleSelectionSetting s, WintabEvent cause) {
		final WindowGroup group = getPanel().getWindowGroup();
		// Requires the feature flag, and then either a linked window group or an active window.
		if (AltaTecFeatures.isSelectionSyncEnabled()
				&& (group != null && group.isLinked() || panel.getContainer().getWindow().isActive())) {
			panel.fireEvent(new SelectionChangedEvent(s, panel.getSource(), cause, getUnderlying()));
		}
	}

	@Override
	public String toString() {
		return description;
	}

	public Channel.Mode getMode() {
		return ModeSwitcher.modeOf(modeSwitcher);
	}

	public boolean accepts(final VolCurveKey k, Channel c, final Channel.Mode m) {
		// Until onResolvedECs creates a mode switcher, and always for a placeholder, nothing is
		// accepted.
		return modeSwitcher != null && modeSwitcher.acceptsChange(k, c, m);
	}

	public boolean acceptsChannel(final Channel c, final Channel.Mode m) {
		return modeSwitcher != null && modeSwitcher.isDefaultChannel(c) && modeSwitcher.isInMode(m);
	}

	public boolean matchesChain(final OptionChainMetaData d) {
		if (optionChain.acceptsAll()) {
			return true;
		}
		final String multiplier = d.getMultiplier();
		// One matching trading class is enough.
		for (String tradingClass : d.getTradingClass()) {
			if (matches(tradingClass, multiplier)) {
				return true;
			}
		}
		return false;
	}

	public boolean matchesKey(final VolCurveKey k) {
		if (k == null) {
			return false;
		}
		if (optionChain.acceptsAll()) {
			return true;
		}
		final String tradingClass = k.getTradingClass();
		// The expiry is formatted as YYYYMMDD to build the key used for the multiplier lookup.
		final String expiry = k.getExpiry().toYYYYMMDD();
		return matches(tradingClass, optionChain.getMultiplier(new ExpiryClassKey(expiry, tradingClass)));
	}

	public boolean matches(final String tradingClass, final String multiplier) {
		// With no exercise style selected, the trading class filter wins over the multiplier
		// filter, and "*" in either passes everything. With a style selected, "*" passes all
		// classes; otherwise the chain must support that style for the class.
		if (exerciseStyle == null && !wildcardStyle) {
			// the trading class filter takes precedence over the multiplier filter
			if (filterB != null) {
				return "*".equals(filterB) || Objects.equals(tradingClass, filterB);
			}
			if (filterA != null) {
				return "*".equals(filterA) || Objects.equals(filterA, multiplier);
			}
			return optionChain.acceptsAll();
		}
		return wildcardStyle || optionChain.supports(exerciseStyle, tradingClass);
	}

	public boolean matchesQuote(final StrikeQuote qt) {
		final String multiplier = qt.getMultiplier();
		for (String tradingClass : qt.getTradingClasses()) {
			if (matches(tradingClass, multiplier)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the chart if the mode is known, the series list is showing, this
	 * snapshot is alive and the chart was not requested before.
	 */
	private void createChartIfReady() {
		MissingContractDetailsColumn.check(SwingUtilities.isEventDispatchThread());
		// getAndSet runs last, so the flag is set only when every other condition holds. A call
		// that fails an earlier check leaves a later call free to create the chart.
		if (getMode() == Channel.Mode.Undefined || !panel.getSeriesList().isShowing() || collector.isDestroyed()
				|| chartRequested.getAndSet(true)) {
			return;
		}
		LogWriter.Info(this, "ready to create chart", getMode(), panel.getSeriesList());

		// The controller is added to the collector so destroy disposes of it.
		chartController = new ChartController(panel, this, collector, chartModel);
		collector.add(chartController);
	}

	/**
	 * Exports data from this model's chart to file(s) indicated by map keys,
	 * located in given directory.
	 * 
	 * @param dir   output directory.
	 * @param files labels and corresponding filenames
	 */
	public void export(final File dir, final Map<OutputType, String> files) {
		if (chartController == null) {
			return;
		}
		// Writers opened so far are closed in finally even if a later file fails to open.
		final Map<OutputType, PrintWriter> lz = new EnumMap<>(OutputType.class);
		try {
			for (Map.Entry<OutputType, String> e : files.entrySet()) {
				lz.put(e.getKey(), new PrintWriter(new File(dir, e.getValue())));
			}
			chartController.export(lz, panel.getSettings().getExportOptions());
			for (Map.Entry<OutputType, PrintWriter> e : lz.entrySet()) {
				// PrintWriter does not throw on write errors, so checkError is the only sign that
				// a file failed. Each failing output type is reported on its own.
				if (e.getValue().checkError()) {
					onExportFailed(e.getKey(), null);
				}
			}
		} catch (FileNotFoundException ex) {
			// A file that cannot be opened aborts the export; writers opened so far are still
			// closed in finally.
			onExportFailed(null, ex);
		} finally {
			// ensure no streams remain open
			for (PrintWriter os : lz.values()) {
				Destroyables.silentClose(os);
			}
		}
	}

	private void onExportFailed(final OutputType type, final Throwable e) {
		StringUtils.showError(panel.getContainer().getWindow().getComponent(),
				Messages.get("File_export_failed"));
		LogWriter.Warn(this, "export failed", type, e);
	}

	/**
	 * @param ci contract info of the current underlying, may be null
	 */
	private void onContractInfo(ContractInfoSimple ci) {
		MissingContractDetailsColumn.check(SwingUtilities.isEventDispatchThread());
		// A destroyed snapshot or missing contract info marks the view as having no data.
		if (!collector.isDestroyed() && ci != null) {
			if (exchangeLoader != null) {
				exchangeLoader.load(getPanel(), ci, getPanel().getSettings().getCustomDaySetting().getDay());
			}
			panel.getContainer().getWindow().getContent().setFlag(Tags.NO_DATA.key(), false);
			return;
		}

		panel.getContainer().getWindow().getContent().setFlag(Tags.NO_DATA.key(), true);
	}

	// called upon completion of tradability check
	private void onTradability(Map<Boolean, Set<ChartSeries>> data) {
		if (progress != null) {
			collector.remove(progress, true);
		}
		// The tradability result may arrive off the event dispatch thread; UI work is deferred
		// there.
		CollectionUtils.runOnEdt(() -> applyTradability(data));
	}

	public ChartModel getChartModel() {
		return chartModel;
	}

	/** Whether the chart of this snapshot has been made. */
	public boolean hasChart() {
		return chartController != null;
	}

	public Predicate<Map.Entry<OptionChainKey, ?>> getChainFilter() {
		final String exchange = panel.getSettings().getExchangeSetting().getSelection();
		final String exerciseStyle = panel.getSettings().getExerciseStyleSetting().getSelection();
		return entry -> matchesChainEntry(exchange, exerciseStyle, entry);
	}

	/**
	 * Accepts the frame entries of the contract groups the selection takes in: the group trades on
	 * the selected exchange and its root is the selected trading class ("*" or none passes all).
	 */
	public Predicate<Map.Entry<com.ib.odm.ia.ContractGroup, ?>> getFrameFilter() {
		final String exchange = panel.getSettings().getExchangeSetting().getSelection();
		return entry -> matchesGroup(exchange, entry.getKey());
	}

	private boolean matchesGroup(final String exchange, final com.ib.odm.ia.ContractGroup group) {
		if (group == null) {
			return false;
		}
		final boolean onExchange = exchange == null || "*".equals(exchange) || group.getExchanges().isEmpty()
				|| group.getExchanges().contains(exchange);
		final String tradingClass = filterB;
		return onExchange && (tradingClass == null || "*".equals(tradingClass) || tradingClass.equals(group.getRoot()));
	}

	public Set<String> getTradingClasses(final String exerciseStyle) {
		return optionChain.getTradingClasses(OptionExerciseStyle.valueOf(exerciseStyle));
	}

	private void onResolvedECs() {
		// Resetting the last volatility type makes the next volatility selection propagate even if
		// unchanged.
		volatilityType = null;
		collector.add(new AccessLevelWatcher(underlying, panel, panel.getContext()));
		// A new mode switcher is created on each resolution and the previous one is destroyed; the
		// one present at destroy is destroyed there.
		Destroyables.silentDestroy(modeSwitcher);
		modeSwitcher = new ModeSwitcher(panel, panel, panel.getContext());
		chartModel.fireFirstIfNotEmpty();
	}

	private void setContracts(Map<ContractID, Contract2> contractsById) {
		// The previous progress is removed before a new one starts, so only one is tracked at a
		// time.
		final Progress progress = this.progress;
		if (progress != null) {
			collector.remove(progress, true);
		}
		final Progress k = new Progress("LtdResolver~" + description, chartModel).start();
		collector.add(k);
		this.progress = k;
		createLoaders(contractsById);
	}

	private void createLoaders(Map<ContractID, Contract2> underlyingMap) {
		// Old chain, session and exchange loader are torn down before new ones are built. The
		// exchange loader is destroyed directly rather than through the collector.
		if (optionChain != null) {
			collector.remove(optionChain, true);
			optionChain = null;
		}
		if (session != null) {
			collector.remove(session, true);
			session = null;
		}

		if (exchangeLoader != null) {
			Destroyable dd = exchangeLoader;
			dd.destroy();
			exchangeLoader = null;
		}
		if (!underlyingMap.isEmpty()) {
			// Only the first entry drives the exchange list. For a hash map this is iteration
			// order, not selection order.
			Map.Entry<ContractID, Contract2> resolvedContract = underlyingMap.entrySet().iterator().next();
			exchangeLoader = new ExchangeListLoader(collector, resolvedContract.getKey(), this::getSelectedExchange,
					resolvedContract.getValue().getColumnFilter() == ColumnFilter.FUTURES, this::onContractInfo);
		}
		ArCustomDay model = panel.getSettings().getCustomDaySetting().getDay();
		// A futures underlying gets future options; anything else gets plain options.
		optionChain = OptionChainFactory.create(model, panel, underlyingMap,
				underlying.getColumnFilter() == ColumnFilter.FUTURES ? ColumnFilter.FUTURE_OPTIONS
						: ColumnFilter.OPTIONS,
				collector, chartModel, description, true, this::updateSetting, this::initSetting, this::loadSetting,
				this::applyExchangeSetting, this::setAvailableValues);
		collector.add(optionChain);
		session = new CtciSessionManager(underlying, this::onTradability);
		// The session tracks the same contracts as the option chain.
		session.setContracts(underlyingMap);
		collector.add(session);
	}

	/**
	 * Recomputes the filters after the value setting changed.
	 */
	private void refreshFilters() {
		updateFilters();
	}

	public Contract2 getUnderlying() {
		return underlying;
	}

	/**
	 * update internal storage for all the underlying to be selected or deselected.
	 * The flag becomes true once any of them is selected.
	 * 
	 * @param key   contract currently selected or deselected
	 * @param value true if selected or false if deselected.
	 */
	private void updateSelection(Contract2 key, boolean value) {
		contractFlags.put(key, value);
		boolean flag = anySelected;
		// The flag is sticky: once any contract is selected it stays true, and deselecting never
		// clears it. The event fires only on the false-to-true change. For example, (A, false)
		// keeps false with no event, (B, true) sets true and fires, and a later (B, false) keeps
		// true with no event.
		anySelected = flag || value ? true : false;
		if (anySelected == flag) {
			return;
		}
		panel.fireEvent(new StructureEventHandler(anySelected));
	}

	/**
	 * Adds a contract to the map under its contract id.
	 * 
	 * @param map underlying map
	 * @param c   contract2
	 */
	private static void putContract(Map<ContractID, Contract2> map, Contract2 c) {
		map.put(new ContractID(c.getConid()), c);
	}

	private static boolean isTrue(Boolean v) {
		return v;
	}

	/**
	 * @return a reference to {@link AltaTecPanel}
	 */
	public AltaTecPanel getPanel() {
		return panel;
	}

	/**
	 * Flag to indicate any of underlying is selected or not
	 * 
	 * @return true if atleast one of the Underlying is selected
	 */
	public boolean isAnySelected() {
		return anySelected;
	}

	/**
	 * @return all the underlying contracts for this model
	 */
	public Collection<Contract2> getUnderlyings() {
		return contractsById.values();
	}

	/** Same contracts as getUnderlyings(). */
	public Collection<Contract2> getContracts() {
		return getUnderlyings();
	}

	/** Same contract as getUnderlying(). */
	public Contract2 getContract() {
		return getUnderlying();
	}

	/** Same mode as getMode(). */
	public Channel.Mode getChannelMode() {
		return getMode();
	}

	/** Ready once the channel mode is known and the snapshot is not destroyed. */
	public boolean isReady() {
		return !collector.isDestroyed() && getMode() != Channel.Mode.Undefined;
	}

	/**
	 * Selects one of the underlyings; the first application also deselects the others.
	 */
	public void applyContract(Contract2 ec, boolean firstTime) {
		if (firstTime) {
			for (Contract2 c : getUnderlyings()) {
				if (!Contract2.isSame(c, ec)) {
					setSelected(c, false);
				}
			}
		}
		setSelected(ec, true);
	}

	/** Rebuilds the underlyings from the contracts the settings select. */
	public void applyFutureSettings(FutureCustomPanelSeletionSettings settings) {
		selectContracts(settings);
	}

	/**
	 * Ask chart controller to filter series displayed in chart.
	 * 
	 * @param c    chart series
	 * @param keys option series keys to keep
	 */
	public void filterSeries(ChartSeries c, Collection<OptionSeriesKey> keys) {
		// The chart-requested flag gates filtering before a controller exists.
		if (!chartRequested.get()) {
			return; // chart hasn't been created yet, nothing to filter
		}
		chartController.filter(c, keys);
	}

	private void updateSetting(SingleSelectionSetting s) {
		panel.updateSetting(s, false);
	}

	private void loadSetting(SingleSelectionSetting s) {
		panel.loadSetting(s, false);
	}

	private void initSetting(SingleSelectionSetting s) {
		panel.initSetting(s, false);
	}

	private void applyExchangeSetting(ExchangeSelectionSetting s) {
		panel.applyExchangeSetting(s, false);
	}

	private String getSelectedExchange() {
		return getPanel().getSettings().getExchangeSetting().getSelection();
	}

	private boolean matchesChainEntry(String exchange, String exerciseStyle, Map.Entry<OptionChainKey, ?> t) {
		// An aggregate exchange passes even when the entry does not list it.
		if (exchange != null && !t.getKey().getExchanges().contains(exchange)
				&& !FixUtils.isAggregateExchange(exchange)) {
			return false;
		}
		// The multiplier compares case-insensitively; the trading class must match exactly.
		if (!OptionChainModel.isAny(filterA) && !t.getKey().getMultiplier().equalsIgnoreCase(filterA)) {
			return false;
		}
		if (!OptionChainModel.isAny(filterB) && !t.getKey().getTradingClasses().contains(filterB)) {
			return false;
		}
		// The entry is kept if any of its trading classes supports the selected exercise style.
		return OptionChainModel.isAny(exerciseStyle) || !Collections.disjoint(t.getKey().getTradingClasses(),
				optionChain.getTradingClasses(OptionExerciseStyle.valueOf(exerciseStyle)));
	}

	/**
	 * Applies trading status info to the UI.
	 */
	private void applyTradability(final Map<Boolean, Set<ChartSeries>> data) {
		// An empty map, or one with only empty sets, sets the no-data flag.
		final boolean mayTradeAny = data.values().stream().anyMatch(ModelSnapshot::isNotEmpty);
		panel.getContainer().getWindow().getContent().setFlag(Tags.NO_DATA.key(), !mayTradeAny);
		for (Map.Entry<Boolean, Set<ChartSeries>> dek : data.entrySet()) {
			panel.getSeriesList().setTradable(dek.getValue(), dek.getKey());
		}

		// A chart is created only once a tradable partition is present.
		if (data.containsKey(Boolean.TRUE) && panel.getSeriesList().isShowing() && !chartRequested.get()) {
			createChartIfReady();
		}
		final OptionViewFormatter ovform = panel.getFormatter();
		ovform.update();
		// Ranges are recomputed and reapplied only when an untradable partition is present.
		if (data.containsKey(Boolean.FALSE)) {
			panel.getViewState().setRanges(ovform.getXRange(), ovform.getYRange(), ovform.getZRange());
			panel.getFormatter().apply(panel.getViewState());
		}

		getPanel().fireEvent(AltaTecPanel.EVENT_REFRESH);
	}

	private static boolean isNotEmpty(Set<?> vs) {
		return !vs.isEmpty();
	}

	private void onFuturesResolved(Map<ContractID, Contract2> resolved) {
		// An empty resolution is ignored, so the map emptied on EC_CHANGED stays empty.
		if (resolved.isEmpty()) {
			return;
		}
		contractsById = Collections.unmodifiableMap(resolved);
		applyFutureSettings();
	}

}
