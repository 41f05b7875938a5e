package jalrotor.trades;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import talrenex.DataRow;
import talrenex.PositionDetail;

/** Selects stored reports by the name of their key. */
final class dividendsSplitsKey {

    private dividendsSplitsKey() {
    }

    /** The reports whose key has the name, in stream order. */
    static List<DataRow> filterByName(Stream<DataRow> reports, String name) {
        return reports.filter(report -> {
            PositionDetail key = report.getPositionDetail();
            return key != null && java.util.Objects.equals(key.getName(), name);
        }).collect(Collectors.toList());
    }
}
