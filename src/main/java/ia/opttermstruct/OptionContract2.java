package ia.opttermstruct;

import altatec.chart.ChartSeries;

import app.utils.SelectionChangedEvent;

import com.ib.jolt.ref.contract.ContractID;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.chart.TermStructChartEvents;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import ia.altatec.view.ViewPanel;

import ia.gui.futurecontractselector.ContractSettingsTab;
import ia.gui.futurecontractselector.FutureCustomPanelSeletionSettings;
import ia.termstruct.TermStructDataSource;
import ia.termstruct.TermStructDataset;
import ia.termstruct.TermStructSelectable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import talnozo.MarketRules;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Series controller of an option term structure: the contract it is drawn for (held by its
 * marker), the series shown (expiries per date), the state new series start from, and the
 * listeners told about every change. The linked option model's events reach it through apply.
 */
public class OptionContract2 implements Destroyable, TermStructDataSource<TermStructDataset> {

	/** The series shown: the expiries selected for each date, for one contract. */
	public static final class SeriesModel {
		private Contract2 contract;
		private final Map<CustomDate, Set<String>> series = new LinkedHashMap<>();
		private final OptionContract2 owner;

		SeriesModel(OptionContract2 owner) {
			this.owner = owner;
		}

		/** Whether the series were set for this contract. */
		public synchronized boolean contains(Contract2 c) {
			return contract != null && Contract2.isSame(contract, c);
		}

		/** Replaces the series; they now belong to the controller's current contract. */
		public synchronized void setSeries(Map<CustomDate, Set<String>> newSeries) {
			series.clear();
			if (newSeries != null) {
				for (Map.Entry<CustomDate, Set<String>> e : newSeries.entrySet()) {
					series.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
				}
			}
			contract = owner.getContract();
		}

		/** A copy of the series, expiries by date. */
		public synchronized Map<CustomDate, Set<String>> getSeries() {
			Map<CustomDate, Set<String>> copy = new LinkedHashMap<>();
			series.forEach((date, expiries) -> copy.put(date, Collections.unmodifiableSet(new LinkedHashSet<>(expiries))));
			return copy;
		}

		/** The dates that have series. */
		public synchronized List<CustomDate> getDates() {
			return new ArrayList<>(series.keySet());
		}
	}

	/** What new series start from: the dates last selected and the expiries last shown. */
	public static final class State {
		private List<CustomDate> dates = Collections.singletonList(CustomDate.today);
		private Set<String> expiries = Collections.emptySet();
		private FutureCustomPanelSeletionSettings futureSettings;

		/** The series for a new contract: the remembered expiries on each remembered date. */
		public synchronized Map<CustomDate, Set<String>> getDefaultSeries() {
			Map<CustomDate, Set<String>> series = new LinkedHashMap<>();
			for (CustomDate date : dates) {
				series.put(date, new LinkedHashSet<>(expiries));
			}
			return series;
		}

		public synchronized List<CustomDate> getDates() {
			return dates;
		}

		synchronized void setDates(List<CustomDate> selected) {
			if (selected != null && !selected.isEmpty()) {
				dates = Collections.unmodifiableList(new ArrayList<>(selected));
			}
		}

		public synchronized Set<String> getExpiries() {
			return expiries;
		}

		synchronized void setExpiries(Set<String> shown) {
			expiries = shown == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(shown));
		}

		/** The futures selection last applied; null before any. */
		public synchronized FutureCustomPanelSeletionSettings getFutureSettings() {
			return futureSettings;
		}

		synchronized void setFutureSettings(FutureCustomPanelSeletionSettings settings) {
			futureSettings = settings;
		}
	}

	/** The chart series shown, by series name, and the fit selected for each name. */
	public static final class SeriesSelection {
		private final Map<String, List<ChartSeries>> seriesByName = new LinkedHashMap<>();
		private final Map<String, String> selectedFits = new HashMap<>();

		/** Sets the chart series of the name. */
		public synchronized void setSeries(String name, Collection<ChartSeries> series) {
			if (series == null || series.isEmpty()) {
				seriesByName.remove(name);
			} else {
				seriesByName.put(name, new ArrayList<>(series));
			}
		}

		/** Selects the fit (a strike text; "*" or null for any) shown for the series name. */
		public synchronized void selectFit(String name, String fit) {
			if (fit == null) {
				selectedFits.remove(name);
			} else {
				selectedFits.put(name, fit);
			}
		}

		/** The fit selected for the series name; null when none is. */
		public synchronized String selectedFitFor(String name) {
			return selectedFits.get(name);
		}

		/** The chart series of the name whose contract is the one given (all of them for a null id). */
		public synchronized List<ChartSeries> seriesFor(String name, ContractID contractId) {
			List<ChartSeries> all = seriesByName.get(name);
			if (all == null) {
				return Collections.emptyList();
			}
			List<ChartSeries> matching = new ArrayList<>();
			for (ChartSeries series : all) {
				Contract2 c = series.getContract();
				if (contractId == null || (c != null && c.getConid() == contractId.getConid())) {
					matching.add(series);
				}
			}
			return matching;
		}
	}

	/** Which kinds of volatility the term structure shows. */
	public static final class VolatilityFilter {
		private volatile boolean priceBased = true;
		private volatile boolean modelBased = true;

		public boolean showPriceBased() {
			return priceBased;
		}

		public boolean showModelBased() {
			return modelBased;
		}

		public void setShown(boolean priceBased, boolean modelBased) {
			this.priceBased = priceBased;
			this.modelBased = modelBased;
		}
	}

	/** The display settings of the term structure. */
	public static final class ViewSettings {
		private final VolatilityFilter volatilityFilter = new VolatilityFilter();
		private volatile boolean showPrice;
		private volatile boolean conflicts;

		public VolatilityFilter volatilityFilter() {
			return volatilityFilter;
		}

		/** Whether the chart warns that it shows prices where volatilities are missing. */
		public boolean isShowPrice() {
			return showPrice;
		}

		void setShowPrice(boolean showPrice) {
			this.showPrice = showPrice;
		}

		/** Whether the selections drawn conflict (e.g. all last trading dates of the ATM series). */
		public boolean hasConflicts() {
			return conflicts;
		}

		void setConflicts(boolean conflicts) {
			this.conflicts = conflicts;
		}
	}

	/** The chart the term structure is drawn in: the volatility type it reads. */
	public static final class ChartModel {
		private final VolatilityTypeSelectionSetting settings = new VolatilityTypeSelectionSetting();

		public VolatilityTypeSelectionSetting getSettings() {
			return settings;
		}
	}

	/** The window the term structure is shown in: its model. */
	public static final class TermStructView {
		private final ViewModel model = new ViewModel();

		public ViewModel getModel() {
			return model;
		}
	}

	/** The model of a term structure window: its main panel, the warning bar above the chart. */
	public static final class ViewModel {
		private ViewPanel content;

		/** The main panel, made on first use. */
		public synchronized ViewPanel getContent() {
			if (content == null) {
				content = new ViewPanel();
			}
			return content;
		}
	}

	/** How the volatilities of the term structure are formatted: by the charted contract's rules. */
	public final class VolatilityModel {

		/** The market rules of the charted contract; null before the first contract. */
		public MarketRules getVolatilityType() {
			Contract2 c = contract;
			return c == null ? null : c.getMarketRules();
		}
	}

	private final SeriesSelection seriesSelection = new SeriesSelection();
	private final ViewSettings viewSettings = new ViewSettings();

	public SeriesSelection seriesSelection() {
		return seriesSelection;
	}

	public ViewSettings viewSettings() {
		return viewSettings;
	}

	private final AtomicReference<Object> marker = new AtomicReference<>();
	private final SeriesModel seriesModel = new SeriesModel(this);
	private final State state = new State();
	private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
	private volatile Contract2 contract;
	private volatile boolean enabled = true;
	private volatile boolean destroyed;

	/** The datasets drawn, by the contract they belong to, in drawing order. */
	private final Map<ContractID, List<TermStructDataset>> datasets = new LinkedHashMap<>();
	private final ChartModel chart = new ChartModel();
	private final TermStructView view = new TermStructView();
	private final VolatilityModel volatilityModel = new VolatilityModel();
	private volatile boolean forwardMode;
	private volatile boolean dataReset;

	@Override
	public synchronized Map<ContractID, List<TermStructDataset>> getDatasets() {
		return new LinkedHashMap<>(datasets);
	}

	/** Replaces the datasets of the contract (none for an empty list) and tells the listeners. */
	public void setDatasets(ContractID id, List<? extends TermStructDataset> contractDatasets) {
		synchronized (this) {
			if (contractDatasets == null || contractDatasets.isEmpty()) {
				datasets.remove(id);
			} else {
				datasets.put(id, Collections.unmodifiableList(new ArrayList<>(contractDatasets)));
			}
		}
		fireEvent(TermStructChartEvents.DATASETS_CHANGED);
	}

	/** Whether an expiry is selected on any date. */
	@Override
	public boolean hasSelection() {
		for (Set<String> expiries : seriesModel.getSeries().values()) {
			if (!expiries.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public TermStructView getView() {
		return view;
	}

	public ChartModel getChart() {
		return chart;
	}

	public ViewSettings getSettings() {
		return viewSettings;
	}

	public VolatilityModel getVolatilityModel() {
		return volatilityModel;
	}

	/** Whether the term structure is drawn against forward prices; the chart reads it at each contract or structure change. */
	public boolean isForwardMode() {
		return forwardMode;
	}

	public void setForwardMode(boolean forwardMode) {
		this.forwardMode = forwardMode;
	}

	/** Marks the drawn data as unusable as a whole: it mixes price based and model based volatilities. */
	public void reset() {
		dataReset = true;
	}

	/** Marks the drawn data as usable again. */
	public void restore() {
		dataReset = false;
	}

	/** Whether the drawn data was last found unusable (see reset). */
	public boolean isReset() {
		return dataReset;
	}

	/** Sets whether the chart warns about prices shown, and tells the listeners. */
	public void setShowPrice(boolean showPrice) {
		viewSettings.setShowPrice(showPrice);
		fireEvent(new ButtonActionHandler(showPrice));
	}

	/** Sets whether the selections drawn conflict, and tells the listeners. */
	public void setConflicts(boolean conflicts) {
		viewSettings.setConflicts(conflicts);
		fireEvent(ChartHandler.CONFLICT_CHANGED);
	}

	/** Shows the volatilities of the kinds given; the datasets are drawn again. */
	public void setVolatilityShown(boolean priceBased, boolean modelBased) {
		viewSettings.volatilityFilter().setShown(priceBased, modelBased);
		fireEvent(TermStructChartEvents.DATASETS_CHANGED);
	}

	/** The contract the term structure is drawn for; null before the first. */
	public Contract2 getContract() {
		return contract;
	}

	/** Called by the contract's marker while it is the current one. */
	void setContract(Contract2 c) {
		this.contract = c;
	}

	/** Whether the controller follows the linked model's selections. */
	public boolean isEnabled() {
		return enabled && !destroyed;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SeriesModel seriesModel() {
		return seriesModel;
	}

	public State getState() {
		return state;
	}

	public void addListener(WintabEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(WintabEventListener listener) {
		listeners.remove(listener);
	}

	/** Tells every listener about the event. */
	public void fireEvent(WintabEvent event) {
		if (destroyed) {
			return;
		}
		for (WintabEventListener listener : listeners) {
			try {
				listener.onEvent(event);
			} catch (RuntimeException e) {
				LogWriter.Error(this, e);
			}
		}
	}

	/** Draws the term structure for the contract: a new contract is applied on the event thread. */
	public void setOrdinate(Contract2 c) {
		if (destroyed || c == null || Contract2.isSame(contract, c)) {
			return;
		}
		Runnable task = new ApplyStateTask(this, c);
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	/** A term-structure day selection: its dates become the series' dates. */
	public void apply(TermStructSelectable selection) {
		List<CustomDate> dates = selection.getSource() == null ? null : selection.getSource().getSelection();
		state.setDates(dates);
		state.setExpiries(currentExpiries());
		seriesModel.setSeries(state.getDefaultSeries());
		fireEvent(selection);
	}

	/** A selection setting of the model changed (exchange, root, year, month, volatility type). */
	public void apply(SelectionChangedEvent event) {
		if (!Contract2.isSame(contract, event.getContract())) {
			LogWriter.Info(this, "selection for another contract", event, contract);
			return;
		}
		fireEvent(event);
	}

	/** The model's futures selection changed: it is remembered for the next contract too. */
	public void apply(ContractSettingsTab event) {
		if (!Contract2.isSame(contract, event.getContract())) {
			LogWriter.Info(this, "future selection for another contract", event, contract);
			return;
		}
		state.setFutureSettings(event.getSettings());
		fireEvent(event);
	}

	private Set<String> currentExpiries() {
		Set<String> all = new LinkedHashSet<>();
		seriesModel.getSeries().values().forEach(all::addAll);
		return all.isEmpty() ? state.getExpiries() : all;
	}

	@Override
	public void destroy() {
		destroyed = true;
		listeners.clear();
		Destroyables.silentDestroy(marker.getAndSet(null));
	}

	/** The marker of the current contract; replaced when the contract changes. */
	static AtomicReference<Object> markerRef(OptionContract2 owner) {
		return owner.marker;
	}
}
