package feature.rss;

import belvalio.LinkPattern;

/**
 * One read of a news supplier: its link pattern filled in with one symbol.
 */
public class SupplierLookup {
    /** Placeholder a supplier link carries where the symbol goes. */
    public static final String TAG = "$TAG";

    private final LinkPattern pattern;
    private final PatternSource source;

    public SupplierLookup(LinkPattern pattern, PatternSource source) {
        this.pattern = pattern;
        this.source = source;
    }

    /** The reads of the pattern for each of the symbols. */
    public static Lookups forPattern(LinkPattern pattern, PatternSource[] sources) {
        SupplierLookup[] lookups = new SupplierLookup[sources.length];
        for (int i = 0; i < sources.length; i++) {
            lookups[i] = new SupplierLookup(pattern, sources[i]);
        }
        return new Lookups(lookups);
    }

    public LinkPattern getPattern() {
        return this.pattern;
    }

    public PatternSource getSource() {
        return this.source;
    }

    /** The supplier's link with the symbol in place of the placeholder. */
    public String getUrl() {
        String link = this.pattern.getLink() == null ? "" : this.pattern.getLink().trim();
        return link.replace(TAG, this.source.getSymbol());
    }

    public String getDescription() {
        return this.pattern.getName() + " (" + this.source.getSymbol() + ")";
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /** The reads made for one pattern, in the order of the symbols. */
    public static final class Lookups {
        private final SupplierLookup[] lookups;

        Lookups(SupplierLookup[] lookups) {
            this.lookups = lookups;
        }

        public SupplierLookup[] lookups() {
            return this.lookups.clone();
        }
    }
}
