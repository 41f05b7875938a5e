package feature.search.local;

import feature.search.SearchTarget;

/**
 * Where a local search hit is: the target it leads to and the path of names to it, as shown.
 */
public final class HitLocation {
    private final SearchTarget target;
    private final String path;

    public HitLocation(SearchTarget target, String path) {
        this.target = target;
        this.path = path == null ? "" : path;
    }

    public SearchTarget getTarget() {
        return target;
    }

    public String getPath() {
        return path;
    }
}
