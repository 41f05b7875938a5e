package feature.company.ratios;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.TopView;
import jclient.record.RecordKey;

/** A contract's fundamental ratios, kept by the view of the rows that show them. */
public class FundamentalsCache {

    private final Map<TopView, Entry> entries = new ConcurrentHashMap<>();

    /** The ratios for the rows of the key's view. */
    public Entry ratiosFor(RecordKey key) {
        TopView view = key == null || key.getTopView() == null ? TopView.REGULAR : key.getTopView();
        return entries.computeIfAbsent(view, v -> new Entry());
    }

    /** The ratios a row shows, by its key. */
    public Entry ratiosForRow(RecordKey key) {
        return ratiosFor(key);
    }

    /** The ratios of one view: EMPTY until received. */
    public static class Entry {
        private volatile RatingsSource ratings = RatingsSource.EMPTY;

        public RatingsSource ratings() {
            return ratings;
        }

        public void setRatings(RatingsSource ratings) {
            this.ratings = ratings == null ? RatingsSource.EMPTY : ratings;
        }
    }
}
