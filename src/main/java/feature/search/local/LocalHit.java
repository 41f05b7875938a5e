package feature.search.local;

/**
 * A hit of the local search: the text that matched and where it is.
 */
public class LocalHit {
    private final HitLocation location;
    private final String text;

    public LocalHit(HitLocation location, String text) {
        this.location = location;
        this.text = text;
    }

    public HitLocation getLocation() {
        return location;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return location.getPath().isEmpty() ? text : location.getPath() + " > " + text;
    }
}
