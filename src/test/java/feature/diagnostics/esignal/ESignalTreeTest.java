package feature.diagnostics.esignal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import rallero.ESettings;

/** The diagnostics tree of the outside quote feed: exchanges and services listed in order with their entries. */
class ESignalTreeTest {

    @AfterEach
    void forgetTheFeed() {
        ESettings.clear();
    }

    private static List<String> labels(TreeNode node) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            labels.add(node.getChildAt(i).toString());
        }
        return labels;
    }

    @Test
    void exchangesAreSortedIgnoringCaseEachWithItsSecurityTypes() {
        ESettings settings = new ESettings();
        Map<ColumnFilter, String> nyse = new LinkedHashMap<>();
        nyse.put(ColumnFilter.STOCK, "level1");
        nyse.put(ColumnFilter.OPT, "delayed");
        settings.getExchanges().put("nyse", nyse);
        settings.getExchanges().put("ARCA", Map.of());
        settings.getExchanges().put("Cboe", Map.of());
        ESettings.setInstance(settings);
        ExchangesGroup group = new ExchangesGroup(null);
        group.refresh();
        assertEquals(List.of("ARCA", "Cboe", "nyse"), labels(group));
        assertEquals(List.of(ColumnFilter.STOCK + " level1", ColumnFilter.OPT + " delayed"), labels(group.getChildAt(2)));
    }

    @Test
    void servicesListEveryEntryAndNothingShowsBeforeTheFeedReports() {
        ServicesGroup services = new ServicesGroup(null);
        services.refresh();
        assertEquals(0, services.getChildCount());
        ESettings settings = new ESettings();
        settings.getServices().add("quotes", "a");
        settings.getServices().add("quotes", "b");
        settings.getServices().add("news", "c");
        ESettings.setInstance(settings);
        services.refresh();
        assertEquals(List.of("news: 1", "quotes: 2"), labels(services));
        assertEquals(List.of("a", "b"), labels(services.getChildAt(1)));
    }
}
