package feature.volatilitylab.skew;

import feature.volatilitylab.base.VolatilityLabHelper;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import jutils.Listener;
import jutils.StringUtils;
import jutils.ValueHolder;

/**
 * The skew series a presenter shows for its contract, and the volatility type they are computed
 * with. Listeners are told when the series or the committed type change.
 */
final class SelectionModel implements SkewModel {
	private final VolatilityTypeSelectionSetting selection;
	private final List<Listener<SkewModel>> listeners = new CopyOnWriteArrayList<>();
	private final SeriesHolder series = new SeriesHolder();
	private volatile ModelListener source;
	private volatile Contract2 instrument;

	SelectionModel(ModelListener source, VolatilityTypeSelectionSetting selection) {
		this.selection = selection;
		setListener(source);
	}

	/** Holds the series and tells the listeners when they are replaced. */
	private final class SeriesHolder implements ValueHolder<List<SkewSeries>> {
		private volatile List<SkewSeries> value = Collections.emptyList();

		@Override
		public List<SkewSeries> get() {
			return value;
		}

		@Override
		public void set(List<SkewSeries> list) {
			value = list == null ? Collections.<SkewSeries>emptyList() : Collections.unmodifiableList(list);
			fireChanged();
		}
	}

	@Override
	public ValueHolder<List<SkewSeries>> getSeriesList() {
		return series;
	}

	void setSeries(List<SkewSeries> list) {
		series.set(list);
	}

	@Override
	public void addListener(Listener<SkewModel> listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Replaces the presenter's listener: the old one is no longer told. */
	void setListener(ModelListener listener) {
		ModelListener old = source;
		if (old != null) {
			listeners.remove(old);
		}
		source = listener;
		addListener(listener);
	}

	@Override
	public ModelListener getSource() {
		return source;
	}

	/** Shows the contract's skews; another contract drops the series of the previous one. */
	void setContract(Contract2 contract) {
		if (instrument == contract) {
			return;
		}
		instrument = contract;
		series.set(Collections.<SkewSeries>emptyList());
	}

	@Override
	public Contract2 getInstrument() {
		return instrument;
	}

	@Override
	public boolean hasPrice() {
		Contract2 c = instrument;
		return !Contract2.isInvalid(c) && StringUtils.isValid(VolatilityLabHelper.getLastPrice(c));
	}

	@Override
	public boolean hasImpliedVol() {
		for (SkewSeries s : series.get()) {
			if (s.size() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isActive() {
		return !Contract2.isInvalid(instrument);
	}

	@Override
	public VolatilityTypeSelectionSetting getSelectionSetting() {
		return selection;
	}

	/** Options of futures are quoted against either of two underlyings, so the volatility type is chosen. */
	boolean isTypeSelectionEnabled() {
		Contract2 c = instrument;
		return !Contract2.isInvalid(c) && c.isFuture();
	}

	/** Whether the series use the primary volatility type. */
	boolean usePrimaryType() {
		return selection.isPrimaryOrSingle();
	}

	/** The chosen volatility type was committed: the listeners redo their work with it. */
	void apply() {
		fireChanged();
	}

	private void fireChanged() {
		for (Listener<SkewModel> l : listeners) {
			l.onModelChanged(this);
		}
	}
}
