package solleza.xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;
import jclient.record.AnchorComponent;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * Builds the tick queries of a chart graph: a filter naming the instrument and the exchange the
 * ticks are asked on, then the query of the graph's ticks in a time range.
 */
public class ParentPredicate {

    /** Filter mode naming the instrument by its symbol. */
    public static final String SYMBOL_MODE = "SYMBOL";
    /** Filter mode naming the instrument by its local symbol. */
    public static final String LOCAL_MODE = "LOCAL";

    private static final String TIME_FORMAT = "yyyyMMdd HH:mm:ss";

    private final AtomicInteger sequence = new AtomicInteger();

    /**
     * The filter of the graph's ticks: the contract's local symbol in LOCAL mode, else its symbol,
     * on the exchange the scope names, else on the contract's own exchange.
     */
    public TimeSalesQuery createFilter(TwsGraphSettings graph, String mode, String scope) {
        Contract2 contract = graph.getContract();
        String key = contract == null ? null
                : LOCAL_MODE.equals(mode) && contract.getLocalSymbol() != null ? contract.getLocalSymbol() : contract.getSymbol();
        String exchange = scope != null ? scope : contract == null ? null : contract.getExchange();
        return new TickFilter(key, exchange);
    }

    /**
     * The query of the graph's ticks between the two times, at most maxRows of them: the ticks of
     * the graph's side (its tick type) or, without one, of its own data. The range is moved back by
     * offset milliseconds; a graph whose anchor may not show real-time data asks for delayed ticks.
     */
    public List<Query> createQueries(TimeSalesQuery filter, TwsGraphSettings graph, TwsChartSettings chart,
            Date earliest, Date latest, int maxRows, long offset, QueryDirection direction,
            boolean keepUpToDate, AnchorComponent anchor) {
        List<Query> queries = new ArrayList<>();
        Contract2 contract = graph.getContract();
        if (contract == null) {
            return queries;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        Query query = new Query();
        query.setRequestId(new QueryId("ticks", String.valueOf(sequence.incrementAndGet()), 0));
        query.setContract(contract);
        query.setContractId(String.valueOf(contract.getConid()));
        query.setSymbol(filter.getKey());
        query.setExchange(filter instanceof TickFilter ? ((TickFilter) filter).exchange : contract.getExchange());
        query.setCurrency(contract.getCurrency());
        query.setSecType(contract.getSecType());
        query.setDataType(graph.getTickType() == solleza.settings.BidAskSettings.Side.NONE ? "TickData" : graph.getTickType().name());
        query.setStep(String.valueOf(maxRows));
        // A forward query reads on from its start; others read back from the end of the range.
        query.setStartTime(format.format(new Date(earliest.getTime() - offset)));
        if (direction != QueryDirection.FORWARD) {
            query.setEndTime(format.format(new Date(latest.getTime() - offset)));
        }
        query.setRegularHoursOnly(chart != null ? chart.isUseRth() : graph.isRthOnly());
        query.setKeepUpToDate(String.valueOf(keepUpToDate));
        query.setDelayed(anchor != null && !anchor.isAllowed());
        queries.add(query);
        return queries;
    }

    /** The instrument key and exchange of a tick query. */
    static final class TickFilter implements TimeSalesQuery {
        final String key;
        final String exchange;

        TickFilter(String key, String exchange) {
            this.key = key;
            this.exchange = exchange;
        }

        @Override
        public String getKey() {
            return key;
        }
    }
}
