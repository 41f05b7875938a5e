package solleza.calculators;

import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * Maps update times to the periods (bars) of a series and closes the running period when the
 * server reports its end.
 */
public class PeriodCalculator {

    private final BaseSeries sequence;

    public PeriodCalculator(BaseSeries sequence) {
        this.sequence = sequence;
    }

    /** The series whose bars are the periods. */
    public BaseSeries getSequence() {
        return sequence;
    }

    /** Index of the period holding the time; -1 when no period holds it. */
    public int indexAt(long time) {
        final ChartData bar = sequence.find(time);
        return bar == null || bar == ChartData.EMPTY ? -1 : sequence.indexOf(bar);
    }

    /** Marks the running (last) period as closed and lets the series' listeners know. */
    public void closePeriod() {
        final ChartData last = sequence.getLastBar();
        if (last == null || last == ChartData.EMPTY || last.isClosed()) {
            return;
        }
        last.setClosed(true);
        sequence.refresh();
    }

    @Override
    public String toString() {
        return "PeriodCalculator[" + sequence + "]";
    }
}
