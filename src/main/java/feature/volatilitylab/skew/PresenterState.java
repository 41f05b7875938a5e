package feature.volatilitylab.skew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The data of a skew presenter since it last started over: the series the last request brought
 * and when they came.
 */
final class PresenterState {
	private final OptionSkewPresenter presenter;
	private volatile List<SkewSeries> series = Collections.emptyList();
	private volatile long loadedAt;

	PresenterState(OptionSkewPresenter presenter) {
		this.presenter = presenter;
	}

	OptionSkewPresenter getPresenter() {
		return presenter;
	}

	List<SkewSeries> getSeries() {
		return series;
	}

	/** Keeps the series that arrived and the time they came. */
	void setSeries(List<SkewSeries> series) {
		this.series = Collections.unmodifiableList(new ArrayList<>(series));
		this.loadedAt = System.currentTimeMillis();
	}

	/** When the series came; 0 while none did. */
	long getLoadedAt() {
		return loadedAt;
	}
}
