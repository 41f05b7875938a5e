package ia.opttermstruct;

import altatec.chart.ChartSeries;

import app.utils.SelectionChangedEvent;

import com.ib.jolt.ref.contract.ContractID;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import ia.gui.futurecontractselector.ContractSettingsTab;
import ia.gui.futurecontractselector.FutureCustomPanelSeletionSettings;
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

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Series controller of an option term structure: the contract it is drawn for (held by its
 * marker), the series shown (expiries per date), the state new series start from, and the
 * listeners told about every change. The linked option model's events reach it through apply.
 */
public class OptionContract2 implements Destroyable {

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

		public VolatilityFilter volatilityFilter() {
			return volatilityFilter;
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
