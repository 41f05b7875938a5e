package solleza.calculators;

import com.ib.chart.timesales.AwayConnectionListener;
import com.ib.chart.timesales.Converter;
import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.dividendsSplitsKey;

import solleza.Validator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jclient.Contract2;

import jalrorio.ComboLeg;

import belvalio.chart.TwsGraphSettings;

/**
 * Combines the time and sales rows of a combo's legs into the combo's rows. Each leg query's
 * model holds the leg's rows; once all queries returned, every series is computed over time:
 * at each leg row the leg's latest value is taken, and when every leg has one the combo value is
 * the sum of the legs' values, weighted by ratio, bought legs added and sold legs subtracted.
 */
public class ComboCalculator {

    private static final double UNSET = Double.MAX_VALUE;

    private final Validator validator;
    private final TwsGraphSettings settings;
    private final boolean aggregateExchs;
    private final List<dividendsSplitsKey> series = new ArrayList<dividendsSplitsKey>();
    private final List<AwayConnectionListener> queries = new ArrayList<AwayConnectionListener>();
    private Contract2 combo;

    /**
     * @param validator      the time window rows outside of which are left out
     * @param aggregateExchs whether leg rows of the same time, reported by several exchanges,
     *                       make one combo row
     * @param series         the series to compute; null entries are skipped
     */
    public ComboCalculator(Validator validator, TwsGraphSettings settings, boolean aggregateExchs, dividendsSplitsKey[] series) {
        this.validator = validator;
        this.settings = settings;
        this.aggregateExchs = aggregateExchs;
        if (series != null) {
            for (dividendsSplitsKey s : series) {
                if (s != null) {
                    this.series.add(s);
                }
            }
        }
    }

    /** Adds the query of a leg, in the order of the combo's legs. */
    public synchronized void addQuery(AwayConnectionListener query) {
        queries.add(query);
    }

    /** Sets the combo the legs belong to. */
    public synchronized void setCombo(Contract2 combo) {
        this.combo = combo;
    }

    /** The combo; the graph's contract while none was set. */
    private Contract2 getCombo() {
        return combo != null ? combo : settings.getContract();
    }

    /** How the legs' ticks are written into their rows: as the kind of the first series. */
    public synchronized Converter getLegConverter() {
        return series.isEmpty() ? Converter.TRADE : series.get(0).converter();
    }

    /**
     * Computes every series from the legs' rows and writes it into the combo's model. Nothing is
     * computed until every leg of the combo has its query.
     */
    public synchronized void complete() {
        Contract2 contract = getCombo();
        if (queries.isEmpty() || contract == null || contract.getComboDefinition() == null
                || contract.getComboDefinition().size() != queries.size()) {
            return;
        }
        List<LegRow> rows = new ArrayList<LegRow>();
        for (int i = 0; i < queries.size(); i++) {
            for (Row row : queries.get(i).getModel().getAllRows()) {
                if (!row.isQuoteRow() && inWindow(row.getTime())) {
                    rows.add(new LegRow(i, row));
                }
            }
        }
        rows.sort(Comparator.comparingLong(r -> r.row.getTime()));
        for (dividendsSplitsKey s : series) {
            computeSeries(s, rows);
        }
    }

    private void computeSeries(dividendsSplitsKey s, List<LegRow> rows) {
        double[] values = new double[queries.size()];
        java.util.Arrays.fill(values, UNSET);
        long last = 0;
        for (int n = 0; n < rows.size(); n++) {
            LegRow legRow = rows.get(n);
            double value = s.legValue(legRow.row);
            if (value != UNSET && !Double.isNaN(value)) {
                values[legRow.leg] = value;
            }
            long time = legRow.row.getTime();
            // With aggregation, all leg rows of the same time are taken before the combo row is written.
            if (aggregateExchs && n + 1 < rows.size() && rows.get(n + 1).row.getTime() == time) {
                continue;
            }
            double combined = combine(values);
            if (combined != UNSET) {
                s.emit(time, combined);
                last = time;
            }
        }
        if (last != 0) {
            s.done(last);
        }
    }

    /** The weighted sum of the legs' values; UNSET while a leg has none. */
    private double combine(double[] values) {
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == UNSET) {
                return UNSET;
            }
            ComboLeg leg = queries.get(i).getLeg();
            sum += (leg.isBuy() ? 1 : -1) * leg.getRatio() * values[i];
        }
        return sum;
    }

    private boolean inWindow(long time) {
        if (validator == null) {
            return true;
        }
        long start = validator.getStartTime();
        long end = validator.getEndTime();
        return (start == Long.MAX_VALUE || time >= start) && (end == Long.MAX_VALUE || time <= end);
    }

    /** A row of a leg. */
    private static final class LegRow {
        final int leg;
        final Row row;

        LegRow(int leg, Row row) {
            this.leg = leg;
            this.row = row;
        }
    }
}
