package feature.search.local;

import javax.swing.Icon;

import feature.search.SearchResultGroup;

/** A header of local results: the source they came from. */
public class LocalGroup extends SearchResultGroup {
    /** The group of results no other group takes. */
    public static final LocalGroup FALLBACK = new LocalGroup("Other", null, null);

    private final SearchSource source;

    public LocalGroup(String title, Icon icon, SearchSource source) {
        super(title, icon);
        this.source = source;
    }

    /** The source of the results; the fallback group describes itself. */
    public SearchSource getSource() {
        return source != null ? source : new FallbackSource(getTitle());
    }

    private static final class FallbackSource extends SearchSource {
        private final String name;

        FallbackSource(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isLocal() {
            return true;
        }

        @Override
        public void open(feature.search.ResultItem item) {
            if (item instanceof LocalItem) {
                ((LocalItem) item).getRecord().getItem().select(null, null);
            }
        }

        @Override
        public void shutdown() {
        }
    }
}
