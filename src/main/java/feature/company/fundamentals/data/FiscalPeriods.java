package feature.company.fundamentals.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fiscal periods of one kind (annual or interim) of a financials document, in document order.
 */
public class FiscalPeriods {
    private final List<FiscalPeriod> periods = new ArrayList<>();

    public void addPeriod(FiscalPeriod period) {
        periods.add(period);
    }

    public List<FiscalPeriod> getPeriods() {
        return Collections.unmodifiableList(periods);
    }

    public int size() {
        return periods.size();
    }

    public FiscalPeriod getPeriod(int index) {
        return periods.get(index);
    }

    /** The period with the latest end date (yyyy-MM-dd sorts as text); null when there is none. */
    public FiscalPeriod getLatest() {
        FiscalPeriod latest = null;
        for (FiscalPeriod p : periods) {
            if (latest == null || (p.getEndDate() != null
                    && (latest.getEndDate() == null || p.getEndDate().compareTo(latest.getEndDate()) > 0))) {
                latest = p;
            }
        }
        return latest;
    }
}
