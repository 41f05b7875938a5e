package feature.rss.rotator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.rss.NewsItem;
import feature.rss.NewsSource;
import jclient.Contract2;
import jclient.ContractUtils;
import jfix.ColumnFilter;

/** The rotator holds each story once and labels it with its headline, led by the symbol when verbose. */
class RotatorLabelKeyTest {

    static NewsSource story(String id, String headline, boolean highlighted, boolean important) {
        return new NewsSource(new NewsItem(id, headline, "", "", null, 0, null), 0, highlighted, important);
    }

    static ContractUtils contract(String symbol) {
        ContractUtils details = new ContractUtils(null, 1, ColumnFilter.STOCK);
        details.update(symbol, "", "", "", List.of(new Contract2(1, symbol, ColumnFilter.STOCK, "SMART", "USD")));
        return details;
    }

    @Test
    void verboseLabelsLeadWithTheSymbol() {
        RotatorModel verbose = new RotatorModel(new Converter(true));
        verbose.add(story("1", "Fed holds rates", false, false), contract("IBM"));
        assertEquals("IBM: Fed holds rates", verbose.next().getLabel());

        RotatorModel plain = new RotatorModel(new Converter(false));
        plain.add(story("1", "Fed holds rates", false, false), contract("IBM"));
        assertEquals("Fed holds rates", plain.next().getLabel());
    }

    @Test
    void storiesAreTheSameByTheirIdAlone() {
        RotatorModel model = new RotatorModel(new Converter(false));
        model.add(story("1", "Fed holds rates", false, false), contract("IBM"));
        model.add(story("1", "Fed holds rates (update)", true, true), contract("MSFT"));
        model.add(story("2", "Fed holds rates", false, false), contract("IBM"));
        assertEquals(2, model.size());

        RotatorLabelKey a = new RotatorLabelKey(story("7", "A", false, false), contract("IBM"), new Converter(false));
        RotatorLabelKey b = new RotatorLabelKey(story("7", "B", false, false), contract("MSFT"), new Converter(true));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new RotatorLabelKey(story("8", "A", false, false), contract("IBM"), new Converter(false)));
        assertNotEquals(a, null);
        assertNotEquals(a, "A");
    }
}
