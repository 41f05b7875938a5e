package feature.spreadscanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The answer to a spread scan: the spreads found, in the order found; empty when none was.
 */
public class ScanResponse {

    private final List<ScanEntry> entries;

    public ScanResponse(List<ScanEntry> entries) {
        this.entries = entries == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public List<ScanEntry> getEntries() {
        return entries;
    }
}
