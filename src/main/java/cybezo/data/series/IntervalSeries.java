package cybezo.data.series;

import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.YIntervalSeries;

import com.ib.indicators.ichimoku.IchimokuIndicator;

/**
 * The cloud of an Ichimoku output as a jfree interval series: per point the midpoint of the two
 * spans, with the spans as its bounds. It is filled again whenever the series it was computed
 * from change.
 */
public class IntervalSeries extends YIntervalSeries implements DatasetChangeListener {

    private static final long serialVersionUID = 1L;

    private final transient IchimokuIndicator.Cloud cloud;

    public IntervalSeries(int index, IchimokuIndicator.Cloud cloud, SeriesCollection source) {
        super("Cloud " + index, false, true);
        this.cloud = cloud;
        if (source != null) {
            source.addChangeListener(this);
        }
        reload();
    }

    /** Refills the series from the cloud; points where a span has no value are left out. */
    public final void reload() {
        setNotify(false);
        clear();
        int size = cloud.size();
        for (int i = 0; i < size; i++) {
            if (!cloud.isDefined(i)) {
                continue;
            }
            double a = cloud.getSpanA(i);
            double b = cloud.getSpanB(i);
            add(cloud.getTime(i), (a + b) / 2.0, Math.min(a, b), Math.max(a, b));
        }
        setNotify(true);
    }

    @Override
    public void datasetChanged(DatasetChangeEvent event) {
        reload();
    }
}
