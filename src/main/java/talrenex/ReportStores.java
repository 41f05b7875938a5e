package talrenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file stores of the execution reports: today's trades, the full history and its archive.
 * Each store is made for the given base file name and keeps this owner.
 */
public class ReportStores {
    private final ReportFileStore trades;
    private final ReportFileStore history;
    private final ReportFileStore archive;

    public ReportStores(String tradesName, String historyName, String archiveName) {
        trades = new TrdFileStore(this, tradesName);
        history = new HistoryAllFileStore(this, historyName);
        archive = new HistoryAllArchiveStore(this, archiveName);
    }

    public ReportFileStore getTrades() { return trades; }

    public ReportFileStore getHistory() { return history; }

    public ReportFileStore getArchive() { return archive; }

    /** The stores that can be used in this session. */
    public List<ReportFileStore> getUsableStores() {
        List<ReportFileStore> result = new ArrayList<>(3);
        for (ReportFileStore s : new ReportFileStore[] { trades, history, archive }) {
            if (s.isUsable())
                result.add(s);
        }
        return Collections.unmodifiableList(result);
    }
}
