package feature.diagnostics.esignal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import rallero.esignal.EsignalExchange;
import rallero.esignal.EsignalFeed;

/** The level 2 part of the quote feed diagnostics: one node per book source, each listing its own subscribed symbols in order. */
class Level2GroupTest {

    private static List<String> labels(TreeNode node) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) labels.add(node.getChildAt(i).toString());
        return labels;
    }

    @Test
    void eachSourceListsItsSymbolsSortedAndRefreshFollowsUnsubscribes() {
        EsignalFeed feed = ClientContext.getInstance().getMarketDataFeeds().getEsignalFeed();
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "ARCA", "USD");
        Contract2 aapl = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "ARCA", "USD");
        Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "NYSE", "USD");
        feed.subscribeLevel2(EsignalExchange.ARCA, "ibm", ibm);
        feed.subscribeLevel2(EsignalExchange.ARCA, "AAPL", aapl);
        feed.subscribeLevel2(EsignalExchange.NYOB, "MSFT", msft);
        try {
            Level2Group group = new Level2Group(null);
            assertEquals(List.of("ARCA", "BRUT", "NYOB", "TotalView"), labels(group));
            assertEquals(0, group.getChildAt(0).getChildCount()); // empty until refreshed
            group.refresh();
            group.refresh();
            assertEquals(List.of("AAPL", "ibm"), labels(group.getChildAt(0)));
            assertEquals(List.of(), labels(group.getChildAt(1)));
            assertEquals(List.of("MSFT"), labels(group.getChildAt(2)));
            assertEquals(1, group.getChildAt(0).getChildAt(1).getChildCount());

            feed.unsubscribeLevel2(EsignalExchange.ARCA, "AAPL", aapl);
            group.refresh();
            assertEquals(List.of("ibm"), labels(group.getChildAt(0)));
            assertEquals(4, group.getChildCount());
        } finally {
            feed.unsubscribeLevel2(EsignalExchange.ARCA, "ibm", ibm);
            feed.unsubscribeLevel2(EsignalExchange.ARCA, "AAPL", aapl);
            feed.unsubscribeLevel2(EsignalExchange.NYOB, "MSFT", msft);
        }
    }
}
