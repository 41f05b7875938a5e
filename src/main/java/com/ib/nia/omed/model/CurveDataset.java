package com.ib.nia.omed.model;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.histdb.HistDbDefaults;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.omed.model.control.DatasetListener;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.model.control.ModelChangeListener;
import com.ib.nia.omed.util.ContractKey;
import com.ib.nia.omed.util.ObservableFlag;
import com.ib.nia.model.data.DataSet;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.VolCurveSnapshot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * The volatility curve of one expiry as the editor shows it: its points, the channel and mode
 * the curve is computed on, and the historical curves selected to be shown beside it. Listeners
 * are told of each change. As a plot dataset it has two series: the model curve as it arrived
 * (series 0) and the points as edited (series 1), at their strikes on the plot mode's axis.
 */
public class CurveDataset extends AbstractXYDataset {

	private static final int MODEL_SERIES = 0;
	private static final int POINT_SERIES = 1;

	/** The historical curves selected for the dataset, by the id of their node. */
	public class Selection {
		private final Map<Long, VolCurveSnapshot> curves = new HashMap<>();

		/** Adds the id when it is not selected, else drops it with its curve. */
		public synchronized void update(Long id) {
			if (curves.containsKey(id)) {
				curves.remove(id);
			} else {
				curves.put(id, null);
			}
			fireChanged(false);
		}

		/** Keeps the arrived curve of a selected id. */
		public synchronized void update(VolCurveSnapshot snapshot) {
			curves.put(Long.valueOf(snapshot.getId()), snapshot);
			fireChanged(true);
		}

		/** @return the arrived curves of the selected ids */
		public synchronized List<VolCurveSnapshot> getCurves() {
			List<VolCurveSnapshot> res = new ArrayList<>();
			for (VolCurveSnapshot s : curves.values()) {
				if (s != null) {
					res.add(s);
				}
			}
			return res;
		}

		public synchronized boolean contains(long id) {
			return curves.containsKey(Long.valueOf(id));
		}
	}

	/** The ids of the historical points registered for the dataset. */
	public class PointRegistry {
		private final Map<Long, String> names = new HashMap<>();

		public synchronized void register(long id, String name) {
			names.put(Long.valueOf(id), name);
		}

		/** Drops the id, and its curve from the selection. */
		public synchronized void unregister(Long id) {
			names.remove(id);
			synchronized (selection) {
				selection.curves.remove(id);
			}
		}

		public synchronized boolean isRegistered(long id) {
			return names.containsKey(Long.valueOf(id));
		}
	}

	private ExpiryNode node;
	private final List<VolCurvePoint> points = new ArrayList<>();
	private final List<DatasetListener<CurveDataset>> listeners = new CopyOnWriteArrayList<>();
	private final Selection selection = new Selection();
	private final PointRegistry pointRegistry = new PointRegistry();
	private ChannelMode channelMode = HistDbDefaults.DEFAULT_CHANNEL_MODE;
	private VolUnit volUnit = VolCurveController.defaultVolUnit;
	private long selectedId = -1;
	private boolean loaded = false;
	private VolatilityCurve model = null;
	/** The strikes of the model curve, ascending. */
	private final List<BigDecimal> modelStrikes = new ArrayList<>();
	private OffsetTableModel tableModel = null;
	/** Active while the curve is edited by hand. */
	private final ObservableFlag editing = new ObservableFlag(null);
	/** Active while the points differ from the model curve's. */
	private final ObservableFlag modified = new ObservableFlag(null);
	private PlotModeModel.PlotMode plotMode = PlotModeModel.PlotMode.ABSOLUTE;
	private double crosshairValue = Double.NaN;

	/** The dataset of the expiry. */
	public CurveDataset(ExpiryNode node) {
		this.node = node;
	}

	public ExpiryNode getNode() {
		return node;
	}

	/** Binds the dataset to the expiry. */
	public void setOwner(ExpiryNode node) {
		this.node = node;
	}

	public synchronized ChannelMode getChannelMode() {
		return channelMode;
	}

	public void setChannelMode(ChannelMode channelMode) {
		synchronized (this) {
			this.channelMode = channelMode;
		}
		fireChanged(false);
	}

	/** Whether the curve is computed on the server (backend mode). */
	public synchronized boolean isBackend() {
		return channelMode != null && Channel.Mode.Backend.equals(channelMode.mode());
	}

	/** Whether the curve comes from the automatic channel. */
	public synchronized boolean isAutoMode() {
		return channelMode != null && Channel.AUTO.equals(channelMode.channel());
	}

	/** Whether a model curve has arrived for the dataset. */
	public synchronized boolean hasModel() {
		return model != null;
	}

	/** Keeps the model curve that arrived and takes its points. */
	public void setModel(VolatilityCurve curve) {
		synchronized (this) {
			model = curve;
			points.clear();
			modelStrikes.clear();
			if (curve != null) {
				modelStrikes.addAll(curve.getImpliedVols().keySet());
				modelStrikes.sort(null);
				for (Map.Entry<BigDecimal, com.ib.jolt.ref.Volatility> e : curve.getImpliedVols().entrySet()) {
					points.add(new VolCurvePoint(this, e.getKey(), Double.valueOf(e.getValue().getVol(volUnit))));
				}
				points.sort((a, b) -> a.getStrike().compareTo(b.getStrike()));
			}
		}
		modified.setActive(false);
		fireChanged(false);
	}

	/** @return the dataset's points as a curve of its expiry key, in the dataset's unit */
	public synchronized VolatilityCurve getCurve() {
		VolatilityCurve curve = new VolatilityCurve(node.getDataKey(), volUnit);
		for (VolCurvePoint p : points) {
			curve.addPoint(p.getStrike(), p.getVolatility());
		}
		return curve;
	}

	public synchronized VolUnit getVolUnit() {
		return volUnit;
	}

	/** Converts the points to the unit. */
	public void setVolUnit(VolUnit unit) {
		synchronized (this) {
			if (unit == volUnit) {
				return;
			}
			for (VolCurvePoint p : points) {
				if (p.getVol() != null) {
					p.setVol(Double.valueOf(com.ib.jolt.ref.Volatility.convertUnit(p.getVol().doubleValue(), volUnit, unit)));
				}
			}
			volUnit = unit;
		}
		fireChanged(false);
	}

	public synchronized List<VolCurvePoint> getPoints() {
		return points;
	}

	public synchronized VolCurvePoint getPoint(int index) {
		return points.get(index);
	}

	/** Tells the listeners that the point changed. */
	public void updatePoint(VolCurvePoint point) {
		if (point.getDataset() != this) {
			LogWriter.Warn(this, "Point of another dataset", point);
			return;
		}
		modified.setActive(true);
		fireChanged(false);
	}

	/** Whether the points may be changed from the plot: only while they may be edited by hand. */
	public boolean isEnabled() {
		return isEditable();
	}

	/** Adds a point to the curve in strike order; a point at the same strike is replaced. */
	public void addPoint(VolCurvePoint point) {
		if (point.getDataset() != this) {
			LogWriter.Warn(this, "Point of another dataset", point);
			return;
		}
		synchronized (this) {
			points.removeIf(p -> p.getStrike().compareTo(point.getStrike()) == 0);
			int index = 0;
			while (index < points.size() && points.get(index).getStrike().compareTo(point.getStrike()) < 0) {
				index++;
			}
			points.add(index, point);
		}
		modified.setActive(true);
		fireChanged(false);
	}

	/** Removes the point at the axis value x; nothing happens when no point is there. */
	public void removePoint(double x) {
		boolean removed;
		synchronized (this) {
			removed = points.removeIf(p -> Double.compare(toAxis(p.getStrike()), x) == 0);
		}
		if (removed) {
			modified.setActive(true);
			fireChanged(false);
		}
	}

	/** The place of the strike on the plot's axis in the dataset's plot mode; NaN when it has none. */
	public double toAxis(BigDecimal strike) {
		return strike == null ? Double.NaN : getPlotMode().toAxis(strike.doubleValue(), getMarkerValue());
	}

	/** The strike at the axis value in the dataset's plot mode, or null when the axis value has none. */
	public BigDecimal toStrike(double x) {
		if (Double.isNaN(x) || Double.isInfinite(x)) {
			return null;
		}
		if (getPlotMode() == PlotModeModel.PlotMode.ABSOLUTE) {
			return BigDecimal.valueOf(x);
		}
		double price = getMarkerValue();
		return Double.isNaN(price) || price <= 0 ? null : BigDecimal.valueOf(x * price);
	}

	/** The strike of the point nearest to the axis value x, or null when the curve has no point. */
	public synchronized BigDecimal getNearestStrike(double x) {
		BigDecimal nearest = null;
		double best = Double.MAX_VALUE;
		for (VolCurvePoint p : points) {
			double distance = Math.abs(toAxis(p.getStrike()) - x);
			if (distance < best) {
				best = distance;
				nearest = p.getStrike();
			}
		}
		return nearest;
	}

	/** The axis value the crosshair takes at the strike, or null for no strike or no axis value. */
	public Double getCrosshairX(Number strike) {
		if (strike == null) {
			return null;
		}
		if (!(strike instanceof BigDecimal) && (Double.isNaN(strike.doubleValue()) || Double.isInfinite(strike.doubleValue()))) {
			return null;
		}
		double x = toAxis(strike instanceof BigDecimal ? (BigDecimal) strike : new BigDecimal(strike.toString()));
		return Double.isNaN(x) ? null : Double.valueOf(x);
	}

	/**
	 * The strike the crosshair snaps to on an absolute strike axis: the strike of a point or of
	 * the model curve nearest to x, or null when the curve has neither.
	 */
	public synchronized Double getAbsoluteCrosshairX(double x) {
		Double nearest = null;
		double best = Double.MAX_VALUE;
		List<BigDecimal> strikes = new ArrayList<>(modelStrikes);
		for (VolCurvePoint p : points) {
			strikes.add(p.getStrike());
		}
		for (BigDecimal strike : strikes) {
			double distance = Math.abs(strike.doubleValue() - x);
			if (distance < best) {
				best = distance;
				nearest = Double.valueOf(strike.doubleValue());
			}
		}
		return nearest;
	}

	/** Selecting the curve checks its expiry in the hierarchy, which shows the curve. */
	public ExpiryNode getSelectionModel() {
		return node;
	}

	@Override
	public int getSeriesCount() {
		return 2;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Comparable getSeriesKey(int series) {
		return (series == MODEL_SERIES ? "model " : "points ") + toString();
	}

	@Override
	public synchronized int getItemCount(int series) {
		return series == MODEL_SERIES ? modelStrikes.size() : series == POINT_SERIES ? points.size() : 0;
	}

	@Override
	public synchronized Number getX(int series, int item) {
		BigDecimal strike = series == MODEL_SERIES ? modelStrikes.get(item) : points.get(item).getStrike();
		return Double.valueOf(toAxis(strike));
	}

	@Override
	public synchronized Number getY(int series, int item) {
		if (series == MODEL_SERIES) {
			com.ib.jolt.ref.Volatility vol = model == null ? null : model.getImpliedVols().get(modelStrikes.get(item));
			return Double.valueOf(vol == null ? Double.NaN : vol.getVol(volUnit));
		}
		return Double.valueOf(points.get(item).getY());
	}

	public void clearPoints() {
		synchronized (this) {
			points.clear();
		}
		fireChanged(false);
	}

	public Selection getSelection() {
		return selection;
	}

	public PointRegistry getPointRegistry() {
		return pointRegistry;
	}

	public synchronized long getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(long id) {
		synchronized (this) {
			selectedId = id;
		}
		fireChanged(true);
	}

	public void clearSelection() {
		setSelectedId(-1);
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		synchronized (this) {
			this.loaded = loaded;
		}
		fireChanged(true);
	}

	/** Runs the task on the event thread, where the dataset's changes are shown. */
	public void post(Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	/** The table of the dataset's points, made on first use. */
	public synchronized OffsetTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new CurveTableModel(this);
		}
		return tableModel;
	}

	/** Whether the points may be edited by hand: only while the curve is not computed on the server. */
	public boolean isEditable() {
		return !isBackend();
	}

	/** Drops the edits of the points and takes the points of the model curve again. */
	public void reloadModel() {
		VolatilityCurve curve;
		synchronized (this) {
			curve = model;
		}
		setModel(curve);
	}

	public boolean isEditing() {
		return editing.isActive();
	}

	public void setEditing(boolean on) {
		editing.setActive(on);
	}

	/** Whether a point was changed since the model curve arrived. */
	public boolean isModified() {
		return modified.isActive();
	}

	/** Told when the dataset starts or ends editing, and when its points start or stop differing from the model. */
	public void addModelListener(ModelChangeListener listener) {
		editing.addListener(listener);
		modified.addListener(listener);
	}

	public void removeModelListener(ModelChangeListener listener) {
		editing.removeListener(listener);
		modified.removeListener(listener);
	}

	public void addDatasetListener(DatasetListener<CurveDataset> listener) {
		addListener(listener);
	}

	public void removeDatasetListener(DatasetListener<CurveDataset> listener) {
		removeListener(listener);
	}

	public synchronized PlotModeModel.PlotMode getPlotMode() {
		return plotMode;
	}

	/** Shows the strikes as they are or relative to the underlying price. */
	public void setPlotMode(PlotModeModel.PlotMode mode) {
		synchronized (this) {
			plotMode = mode == null ? PlotModeModel.PlotMode.ABSOLUTE : mode;
		}
		fireChanged(false);
	}

	/** The underlying's price, marked on the strike axis; NaN while it is not known. */
	public double getMarkerValue() {
		UnderlyingNode underlying = node == null ? null : node.getSeries();
		DataSet data = underlying == null ? null : underlying.getData();
		return data == null ? Double.NaN : data.getPrice();
	}

	/** The underlying of the curve and the path of its expiry, as curves are labelled. */
	public ContractKey getDescriptor() {
		UnderlyingNode underlying = node == null ? null : node.getSeries();
		return new ContractKey(underlying == null ? ContractID.INVALID_CONID : underlying.getGroupKey(),
				node == null ? toString() : node.getPath());
	}

	public synchronized double getCrosshairValue() {
		return crosshairValue;
	}

	/** The strike the plot's crosshair is at. */
	public synchronized void setCrosshairValue(double value) {
		crosshairValue = value;
	}

	public void addListener(DatasetListener<CurveDataset> listener) {
		listeners.add(listener);
	}

	public void removeListener(DatasetListener<CurveDataset> listener) {
		listeners.remove(listener);
	}

	private void fireChanged(boolean timeChange) {
		for (DatasetListener<CurveDataset> l : listeners) {
			l.datasetChanged(this, timeChange);
		}
		// the plots showing the dataset redraw on the event thread
		post(this::fireDatasetChanged);
	}

	@Override
	public String toString() {
		return node == null ? "" : node.getPath();
	}
}
