package feature.diagnostics.scanner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.ScannerContent;
import jclient.ClientContext;
import rallero.MarketDataRequest;
import scanner.ScanConfig;
import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.ScanResponse;
import scanner.ScanSubscriber;

/** The scanner diagnostics tree: one node per registered scan the user can see, named by its key and title. */
class ScannerSubscriptionsTest {

    /** A registered party with the given scan settings (null: one that asks for parameters only). */
    private static final List<String> errors = new ArrayList<>();

    private static ScanSubscriber subscriber(String key, ScanConfig config) {
        ScanSubscriber s = new ScanSubscriber() {
            public String getKey() { return key; }
            public int getIntId() { return 1; }
            public MarketDataRequest getRequest() { return null; }
            public boolean hasPendingRequest() { return false; }
            public void onScanResponse(ScanResponse response) { }
            public void setParameterResponse(ScanParameterResponse response) { }
            public ScanParametersContext getParametersContext() { return null; }
            public void onScanParameterResponseReset() { }
            public void onSessionExit() { }
            public void showError(String message) { errors.add(key + ": " + message); }
            public ScanConfig getConfig() { return config; }
        };
        ClientContext.instance().getScanParametersProvider().register(s);
        return s;
    }

    private static ScannerContent content(String title, boolean hidden) {
        ScannerContent content = new ScannerContent();
        content.setTitle(title);
        content.setHidden(hidden);
        return content;
    }

    @Test
    void onlyVisibleScansAreListed() {
        errors.clear();
        subscriber("SCANTEST:1", content("Top Gainers", false));
        subscriber("SCANTEST:2", content("Background scan", true));
        subscriber("SCANTEST:3", null);
        subscriber(" ", content("Unnamed scan", false));
        ScannerSubscriptions root = new ScannerSubscriptions(null);
        root.reload();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) lines.add(root.getChildAt(i).toString());
        assertTrue(lines.contains("SCANTEST:1 Top Gainers"), lines.toString());
        assertFalse(lines.toString().contains("SCANTEST:2"), lines.toString()); // hidden
        assertFalse(lines.toString().contains("SCANTEST:3"), lines.toString()); // no scan settings
        assertFalse(lines.toString().contains("Unnamed scan"), lines.toString());
        assertEquals(1, errors.size(), errors.toString()); // a scan without a key is reported to its owner
        assertTrue(errors.get(0).contains("Unnamed scan"), errors.toString());
        int count = root.getChildCount();
        root.reload();
        assertEquals(count, root.getChildCount()); // rebuilt, not added to
    }

    @Test
    void viewFillsItsTreeOnTheEventThread() throws Exception {
        subscriber("SCANTEST:9", content("Most Active", false));
        ScannerTreeView view = new ScannerTreeView();
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        ScannerSubscriptions root = ScannerTreeView.rootOf(view);
        assertSame(root, ScannerTreeView.modelOf(view).getRoot());
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) lines.add(root.getChildAt(i).toString());
        assertTrue(lines.contains("SCANTEST:9 Most Active"), lines.toString());
    }
}
