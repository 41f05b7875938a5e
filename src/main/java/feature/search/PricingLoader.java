package feature.search;

import feature.search.local.FixRequestEntry;

/** A search as sent to one source; the results it brings back come from that source. */
public class PricingLoader {

    private final FixRequestEntry source;

    public PricingLoader(FixRequestEntry source) {
        this.source = source;
    }

    /** The source the request goes to. */
    public FixRequestEntry getSource() {
        return source;
    }
}
