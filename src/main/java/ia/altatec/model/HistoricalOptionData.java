package ia.altatec.model;

import altatec.chart.ChartSeries;
import altatec.chart.DataRequest;
import altatec.chart.DeepBookLoader;
import altatec.chart.OptionSeriesKey;
import altatec.chart.VolatilityTick;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;

import ia.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The historical option data of a view: the last trading day its historical charts show, and the
 * midpoint volatilities received for the keys each chart series asked for. A new request of a
 * series replaces its earlier one; keys no longer asked for are cancelled and their values
 * dropped.
 */
public class HistoricalOptionData implements Destroyable {
    private final String expiry;
    private final Map<ChartSeries, Map<OptionSeriesKey, DataRequest>> requests = new HashMap<>();
    private final Map<DataRequest, List<VolatilityTick>> history = new HashMap<>();

    public HistoricalOptionData(String expiry) {
        this.expiry = expiry;
    }

    /** The last trading day of the historical charts; null when none is chosen. */
    public String getExpiry() {
        return expiry;
    }

    /** Asks for the volatilities of these keys of the series, keeping requests already running. */
    public void requestHistory(ChartSeries series, List<OptionSeriesKey> keys) {
        List<DataRequest> started = new ArrayList<>();
        List<DataRequest> cancelled = new ArrayList<>();
        synchronized (this) {
            Map<OptionSeriesKey, DataRequest> previous = requests.getOrDefault(series, Collections.emptyMap());
            Map<OptionSeriesKey, DataRequest> current = new LinkedHashMap<>();
            for (OptionSeriesKey key : keys) {
                DataRequest request = previous.get(key);
                if (request == null) {
                    request = new DataRequest(series, key, this::onHistory);
                    started.add(request);
                }
                current.put(key, request);
            }
            for (DataRequest request : previous.values()) {
                if (!current.containsKey(request.getKey())) {
                    cancelled.add(request);
                    history.remove(request);
                }
            }
            requests.put(series, current);
        }
        DeepBookLoader loader = AppContext.getInstance().getDeepBookLoader();
        cancelled.forEach(loader::cancel);
        for (DataRequest request : started) {
            loader.request(request.getKey(), request);
        }
        LogWriter.Debug(this, "requestHistory", series, "new", started.size(), "cancelled", cancelled.size());
    }

    /** True while the request is one the data currently asks for. */
    public synchronized boolean contains(DataRequest request) {
        Map<OptionSeriesKey, DataRequest> current = requests.get(request.getSeries());
        return current != null && current.get(request.getKey()) == request;
    }

    /** The volatilities received for the key of the series; null before an answer. */
    public synchronized List<VolatilityTick> getHistory(ChartSeries series, OptionSeriesKey key) {
        Map<OptionSeriesKey, DataRequest> current = requests.get(series);
        DataRequest request = current == null ? null : current.get(key);
        return request == null ? null : history.get(request);
    }

    private synchronized void onHistory(DataRequest request, List<VolatilityTick> values) {
        if (contains(request)) {
            history.put(request, values);
        }
    }

    /** Cancels every request and drops the values. */
    @Override
    public void destroy() {
        List<DataRequest> all = new ArrayList<>();
        synchronized (this) {
            requests.values().forEach(current -> all.addAll(current.values()));
            requests.clear();
            history.clear();
        }
        DeepBookLoader loader = AppContext.getInstance().getDeepBookLoader();
        all.forEach(loader::cancel);
    }
}
