package scanner;

import java.util.List;

/**
 * A location found in a location tree, with the trail of lists from the outermost list down to
 * the one that holds it.
 */
public class LocationPath
{
    private final Location location;
    private final List<LocationTree> trail;

    public LocationPath( Location location, List<LocationTree> trail )
    {
        this.location = location;
        this.trail = trail;
    }

    public Location getLocation()
    {
        return location;
    }

    /** The lists on the way to the location, outermost first; callers may add to it. */
    public List<LocationTree> getTrail()
    {
        return trail;
    }

    /** Depth of the location: 0 for one in the top-level list. */
    public int getDepth()
    {
        return trail.size() - 1;
    }
}
