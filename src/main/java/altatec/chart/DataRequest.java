package altatec.chart;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import ia.dependency.Callback;

/**
 * A request for the historical midpoint volatilities of one chart series on one key (option and
 * date). It is its own answer handler: the volatilities received, or an empty list when the
 * query failed, go to the sink together with the request.
 */
public final class DataRequest implements Callback<OptionSeriesKey, List<VolatilityTick>> {
    private final ChartSeries series;
    private final OptionSeriesKey key;
    private final BiConsumer<DataRequest, List<VolatilityTick>> sink;

    public DataRequest(ChartSeries series, OptionSeriesKey key, BiConsumer<DataRequest, List<VolatilityTick>> sink) {
        this.series = series;
        this.key = key;
        this.sink = sink;
    }

    public ChartSeries getSeries() {
        return series;
    }

    public OptionSeriesKey getKey() {
        return key;
    }

    @Override
    public void onResult(OptionSeriesKey key, List<VolatilityTick> value) {
        sink.accept(this, value == null ? Collections.emptyList() : value);
    }

    @Override
    public void onError(OptionSeriesKey key, String reason) {
        sink.accept(this, Collections.emptyList());
    }

    @Override
    public String toString() {
        return "DataRequest[" + series + " " + key + "]";
    }
}
