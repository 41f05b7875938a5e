package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.IndexedMap;
import com.ib.jolt.util.data.Tuple3;

import feature.volatilitylab.base.CustomDate;

import ia.altatec.ImportedFit;
import ia.altatec.ImportedFitContent;
import ia.altatec.model.AltaTecPanel;
import ia.altatec.model.ModelSnapshot;
import ia.termstruct.TermStructSelectable;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfix.OptionRight;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;

/**
 * Drives the volatility chart of an option model view: it asks the view to redraw when curves
 * change, keeps which option series each chart series shows, passes the day selection of linked
 * term structure windows to the view and writes the chart's fits out on export. The panel's own
 * controller colours the series; a snapshot's controller belongs to the snapshot's collector.
 */
public class ChartController implements Destroyable, TermStructSelectable.SelectionSource {

	/** Label of the chart's horizontal axis. */
	public static final String DEFAULT_X_AXIS = "Strike";
	/** Label of the chart's vertical axis. */
	public static final String DEFAULT_Y_AXIS = "Implied Volatility";

	/** Asks the chart to fit its axes to the curves again. */
	public static final WintabEvent RESCALE = new RescaleEvent();

	/** Event type of RESCALE. */
	static final class RescaleEvent extends WintabEventBase {
		@Override
		public String toString() {
			return "rescale";
		}
	}

	/** The day selection of linked term structure windows, applied to the view's dates. */
	public final class TermStructSelection {
		/** Shows the dates in the view; an empty or unchanged selection changes nothing. */
		public void apply(List<CustomDate> dates) {
			if (dates == null || dates.isEmpty() || destroyed) {
				return;
			}
			if (panel.getContent().setDates(dates)) {
				refresh();
			}
		}
	}

	private final AltaTecPanel panel;
	private final ColorChoiceModel colors;
	private final ModelSnapshot snapshot;
	private final ChartModel chartModel;
	private final Collector collector;
	private final TermStructSelection termStructSelection = new TermStructSelection();
	private final Map<ChartSeries, Set<OptionSeriesKey>> filters = new HashMap<>();
	private volatile boolean destroyed;
	private volatile boolean regularStale;

	/** The controller of a view's panel, colouring its series with the colours. */
	public ChartController(AltaTecPanel panel, ColorChoiceModel colors) {
		this(panel, colors, null, null, null);
	}

	/** The controller of a snapshot's chart; it stops redrawing once the snapshot's collector is destroyed. */
	public ChartController(AltaTecPanel panel, ModelSnapshot snapshot, Collector collector, ChartModel chartModel) {
		this(panel, panel.getChartSource(), snapshot, collector, chartModel);
	}

	private ChartController(AltaTecPanel panel, ColorChoiceModel colors, ModelSnapshot snapshot, Collector collector, ChartModel chartModel) {
		this.panel = panel;
		this.colors = colors;
		this.snapshot = snapshot;
		this.collector = collector;
		this.chartModel = chartModel;
	}

	/** The panel the controller draws for. */
	public static AltaTecPanel getModel(ChartController controller) {
		return controller.panel;
	}

	/** Asks the view to redraw its curves. */
	public static void refresh(ChartController controller) {
		controller.refresh();
	}

	/** Marks the regular curves as changed, so the next redraw takes them again. */
	public static void refreshRegular(ChartController controller) {
		controller.regularStale = true;
	}

	void refresh() {
		if (!destroyed && (collector == null || !collector.isDestroyed())) {
			panel.fireEvent(AltaTecPanel.EVENT_REFRESH);
		}
	}

	/**
	 * The chain's keys changed: the regular curves are taken again, and the views are told that
	 * the term structure to show changed, so the chart applies the new keys.
	 */
	public void updateKeys() {
		regularStale = true;
		if (!destroyed && (collector == null || !collector.isDestroyed())) {
			panel.fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
		}
	}

	/** Whether the regular curves changed since the last redraw; asking clears it. */
	public boolean takeRegularStale() {
		boolean stale = regularStale;
		regularStale = false;
		return stale;
	}

	public ColorChoiceModel getColors() {
		return colors;
	}

	public ModelSnapshot getSnapshot() {
		return snapshot;
	}

	/** The loads of the snapshot's chart; null for the panel's own controller. */
	public ChartModel getChartModel() {
		return chartModel;
	}

	public TermStructSelection getTermStructSelection() {
		return termStructSelection;
	}

	/** The view's current dates, for linked term structure windows. */
	@Override
	public List<CustomDate> getSelection() {
		return panel.getContent().getDateSelection().getDates();
	}

	/** The fits the user imported into the view. */
	public ImportedFitContent getImportedFits() {
		return panel.getContent().getImportedFits();
	}

	/** Shows only the option series among the keys for the chart series; refreshes the chart. */
	public void filter(ChartSeries series, Collection<OptionSeriesKey> keys) {
		synchronized (filters) {
			filters.put(series, new HashSet<>(keys));
		}
		refresh();
	}

	/** Whether the option series is shown for the chart series: all are until a filter is set. */
	public boolean accepts(ChartSeries series, OptionSeriesKey key) {
		synchronized (filters) {
			Set<OptionSeriesKey> keys = filters.get(series);
			return keys == null || keys.contains(key);
		}
	}

	/**
	 * Writes the imported fits to the outputs: their volatility points when the options include
	 * data points, their fit parameters when they include fit parameters.
	 */
	public void export(Map<Exporter.OutputType, PrintWriter> outputs, Set<ExportOption> options) {
		PrintWriter points = outputs.get(Exporter.OutputType.VOLATILITY);
		PrintWriter fits = outputs.get(Exporter.OutputType.FIT);
		for (ImportedFit fit : getImportedFits().values()) {
			for (ChartSeries series : fit.getAllKeys()) {
				if (fits != null && options.contains(ExportOption.FIT_PARAMETERS)) {
					Map<OptionRight, Tuple3<Double, Volatility, Double>> tuples = fit.getTuples(series);
					if (tuples != null) {
						for (Map.Entry<OptionRight, Tuple3<Double, Volatility, Double>> e : tuples.entrySet()) {
							Tuple3<Double, Volatility, Double> t = e.getValue();
							Exporter.writeTuple(fits, series, e.getKey(), t.getFirst(), t.getSecond(), t.getThird());
						}
					}
				}
				if (points != null && options.contains(ExportOption.DATA_POINTS)) {
					for (Map.Entry<OptionRight, IndexedMap<Double, Volatility>> e : fit.getSurface(series).entrySet()) {
						IndexedMap<Double, Volatility> curve = e.getValue();
						for (int i = 0; i < curve.size(); i++) {
							Exporter.writePoint(points, series, e.getKey(), curve.keyAt(i), curve.valueAt(i));
						}
					}
				}
			}
		}
		for (PrintWriter out : outputs.values()) {
			out.flush();
		}
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public void destroy() {
		destroyed = true;
		synchronized (filters) {
			filters.clear();
		}
	}

	@Override
	public String toString() {
		return "ChartController[" + panel + (snapshot == null ? "" : ", " + snapshot) + "]";
	}
}
