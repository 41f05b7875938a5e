package feature.rss.newswire;

import belvalio.ScannerContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scans for the contracts related to a set of contracts at once, e.g. the futures or options of
 * the underlyings a news story names.
 */
public final class BulkRelatedContractsHandler {

    private BulkRelatedContractsHandler() {
    }

    /** A scanner content limited to a list of contract ids, whose related contracts it asks for. */
    public static class BulkScannerContent extends ScannerContent {

        private final List<Integer> conids;

        public BulkScannerContent(List<Integer> conids) {
            this.conids = conids == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(conids));
        }

        /** The contract ids the scan is limited to. */
        public List<Integer> getConids() {
            return conids;
        }
    }
}
