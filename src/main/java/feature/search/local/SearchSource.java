package feature.search.local;

import feature.search.ResultItem;

/** A source searches are sent to: local windows and settings, or a remote service. */
public abstract class SearchSource {

    /** The source's name. */
    public abstract String getName();

    /** Whether the source searches the workstation itself rather than a remote service. */
    public abstract boolean isLocal();

    /** Opens a result the source found. */
    public abstract void open(ResultItem item);

    /** Stops the source's work when the search closes. */
    public abstract void shutdown();

    /** The text a results header shows as its tooltip: the source's name. */
    public String getDescription() {
        return getName();
    }
}
