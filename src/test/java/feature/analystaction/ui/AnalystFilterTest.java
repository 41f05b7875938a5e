package feature.analystaction.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.analystaction.data.AnalystKind;
import feature.analystaction.data.AnalystType;
import feature.analystaction.data.xml.AnalystXmlDetails;
import feature.analystaction.data.xml.AnalystXmlRecord;

/** The filters of the analyst actions list. */
class AnalystFilterTest {

    private static AnalystXmlRecord record(String id, AnalystType type, AnalystKind kind, boolean active) {
        return new AnalystXmlRecord(id, "IBM", "", new AnalystXmlDetails(type, kind, active));
    }

    private static final List<AnalystXmlRecord> RECORDS = List.of(
            record("stockBuy", AnalystType.STOCK, AnalystKind.BUY, true),
            record("stockSell", AnalystType.STOCK, AnalystKind.SELL, false),
            record("rollOpen", AnalystType.ROLL, AnalystKind.HOLD, true),
            record("collarDone", AnalystType.COLLAR, AnalystKind.BUY, false));

    private static List<String> shown(AnalystFilter filter) {
        return RECORDS.stream().filter(filter::matches).map(AnalystXmlRecord::getId).collect(Collectors.toList());
    }

    @Test
    void activeAndInactiveSplitTheOptionActionsAndTypeFiltersSplitTheStockOnes() {
        assertEquals(List.of("rollOpen"), shown(AnalystFilter.ACTIVE));
        assertEquals(List.of("collarDone"), shown(AnalystFilter.INACTIVE));
        assertEquals(List.of("stockBuy"), shown(AnalystFilter.HAS_TYPE));
        assertEquals(List.of("stockSell"), shown(AnalystFilter.LACKS_TYPE));
    }
}
