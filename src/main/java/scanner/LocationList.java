/*
 * An ArrayList of Location with filters that each return a new LocationList in this list's order,
 * leaving this list unchanged, plus lookups by key and by name. Name lookups use the first
 * location with an equal name. Besides the copy constructor, addMissing is the only method defined
 * here that changes the list.
 */
package scanner;

import java.util.ArrayList;
import java.util.List;

import jutils.ArString;

public class LocationList extends ArrayList<Location> {

    public static final LocationList EMPTY = new LocationList();

    public LocationList() {

    }

    public LocationList(List<Location> listA) {
        addAll(listA);
    }

    /** Whether a location with the key is in the list. */
    public boolean contains(String key) {
        // Matches by key, not by element equality; a null key returns false without checking any
        // location.
        for (Location location : this) {
            if (key != null && key.equals(location.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** The locations the user can scan: accessible and not locked. */
    public LocationList getSupported() {
        // getSupported and getUnsupported use opposite conditions, so every location lands in
        // exactly one of the two results.
        final LocationList result = new LocationList();
        for (Location location : this) {
            if (location.isAccessible() && !location.isLocked()) {
                result.add(location);
            }
        }
        return result;
    }

    /** The locations the user cannot scan: not accessible or locked. */
    public LocationList getUnsupported() {
        final LocationList result = new LocationList();
        for (Location location : this) {
            if (!location.isAccessible() || location.isLocked()) {
                result.add(location);
            }
        }
        return result;
    }

    public LocationList getUnflagged() {
        final LocationList result = new LocationList();
        for (Location location : this) {
            if (!location.isFlagged()) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * getFlagged and getUnflagged likewise split every location between them.
     */
    public LocationList getFlagged() {
        final LocationList result = new LocationList();
        for (Location location : this) {
            if (location.isFlagged()) {
                result.add(location);
            }
        }
        return result;
    }

    public LocationList filterByNames(ArString names) {
        LocationList results = new LocationList();
        for (Location location : this) {
            if (names.contains(location.getName())) {
                results.add(location);
            }
        }
        return results;
    }

    public Location findByName(String name) {
        for (Location location : this) {
            // Returns the first match. A location whose name is null throws NullPointerException
            // here, while a null argument just finds nothing.
            if (location.getName().equals(name)) {
                return location;
            }
        }
        return null;
    }

    /**
     * Returns true on the first name found; an empty names argument gives false.
     */
    public boolean containsAnyName(ArString names) {
        for (String name : names) {
            if (findByName(name) != null) {
                return true;
            }
        }
        return false;
    }

    public boolean containsName(String name) {
        return findByName(name) != null;
    }

    public LocationList intersectByName(LocationList list) {
        LocationList result = new LocationList();
        for (Location location : this) {
            // Keeps this list's elements in order, duplicates included, whose name appears in the
            // argument list.
            if (list.containsName(location.getName())) {
                result.add(location);
            }
        }
        return result;
    }

    public void addMissing(LocationList list) {
        for (Location location : list) {
            // Checks against the list as it grows, so when several argument locations share a name
            // only the first one is added.
            if (!containsName(location.getName())) {
                add(location);
            }
        }
    }
}
