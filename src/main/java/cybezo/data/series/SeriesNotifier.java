package cybezo.data.series;

import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;

import com.ib.chart.charting.Chart;

/**
 * Turns changes of a chart's datasets into redraws of the chart. While suspended changes are only
 * remembered; resuming redraws once if any came in the meantime.
 */
public class SeriesNotifier implements DatasetChangeListener {

    private final Chart chart;
    private boolean suspended;
    private boolean pending;

    public SeriesNotifier(Chart chart) {
        this.chart = chart;
    }

    public synchronized boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        boolean redraw;
        synchronized (this) {
            this.suspended = suspended;
            redraw = !suspended && pending;
            if (redraw) {
                pending = false;
            }
        }
        if (redraw) {
            chart.scheduleRedraw(false);
        }
    }

    @Override
    public void datasetChanged(DatasetChangeEvent event) {
        synchronized (this) {
            if (suspended) {
                pending = true;
                return;
            }
        }
        chart.scheduleRedraw(false);
    }
}
