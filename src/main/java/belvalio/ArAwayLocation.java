/*
 * An AwayLocation list with name lookup and validity filtering. containsLocation is built on
 * findLocationValue, so a location whose value is null counts as absent. removeInvalid changes the
 * list in place, while validLocations returns a new list. Both keep only entries that are not
 * isInvalid and are isValid.
 */
package belvalio;

import java.util.ArrayList;
import java.util.stream.Collectors;

import jutils.StringUtils;
import jutils.pattern.functor.Predicates2;

import mivalia.ListOfXmlables;

/** Convenience class */
public class ArAwayLocation extends ArrayList<AwayLocation> implements ListOfXmlables<AwayLocation> {

    // ------------------------------------- ListOfXmlables implementation ---------------------------------------------
    @Override public String getXmlTag() {
        return null;
    }

    @Override public Class getElementClass() {
        return AwayLocation.class;
    }
    // ------------------------------------- /ListOfXmlables implementation --------------------------------------------

    /** Test if there is an away location with the specified name. */
    public boolean containsLocation(String location) {
        return findLocationValue(location) != null;
    }

    /** Return the value of the away location with the specified name. */
    public String findLocationValue(String location) {
        for (AwayLocation awayLocation : this) {
            // Names are compared with StringUtils.areEqual, and with duplicate names the first
            // entry wins.
            if (StringUtils.areEqual(location, awayLocation.getName()))
                return awayLocation.getValue();
        }
        return null;
    }

    /** Remove the invalid away locations. */
    public void removeInvalid() {
        // Entries are gathered first and removed afterwards, because removing from an ArrayList
        // inside a for-each over it throws ConcurrentModificationException.
        ArrayList<AwayLocation> removal = new ArrayList<>();

        for (AwayLocation awayLocation : this) {
            if (!AwayLocation.isInvalid(awayLocation) && AwayLocation.isValid(awayLocation)) {
                continue;
            }
            removal.add(awayLocation);
        }

        for (AwayLocation awayLocation : removal) {
            remove(awayLocation);
        }
    }

    /**
     * Uses the same rule as removeInvalid, but leaves this list unchanged.
     */
    public ArAwayLocation validLocations() {
        return stream()
            .filter(Predicates2.negateOf(AwayLocation::isInvalid))
            .filter(AwayLocation::isValid)
            .collect(Collectors.toCollection(ArAwayLocation::new));
    }
}
