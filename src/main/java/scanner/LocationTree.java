/*
 * Keeps an ordered list of Location objects, each of which can hold a child LocationTree, and runs
 * tree-wide operations over them. Most methods walk the top-level list and recurse through
 * getChildren(), reading or changing the selected and checked flags of the locations, which are
 * the state everything here shares. Instruments are matched against location names to choose what
 * gets selected, and the selection is read back as comma or semicolon joined values or codes.
 * reparent walks the getParent chain, so it relies on parent links passed to Location.reparent, as
 * applyNames and propagateAll do.
 */
package scanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import jutils.ArString;
import jutils.ListSearchUtils;
import jutils.StringUtils;

/**
 * A list of locations, each of which may hold a nested tree of child locations.
 */
public class LocationTree extends ScannerList implements scanner.permission.AccessGate
{
    /**
     * Shared predicate instances that can be passed to findPath or removeMatching; being static,
     * every tree uses the same objects.
     */
    public static LocationPredicate nameMatchFilter = new NameMatchPredicate();

    public static LocationPredicate accessFilter = new AccessPredicate();

    public static LocationPredicate parentFilter = new ParentPredicate();

    /**
     * Transient, so Java serialization skips it; it is the tree's own flag for getSelected and is
     * separate from the selection state of its locations.
     */
    private transient boolean selected;

    /** The label text shown for the tree; used once the default text is turned off. */
    private transient String text;
    /**
     * Starts true, so getLabel returns null and text is ignored until setUseDefaultText(false) is
     * called.
     */
    private transient boolean useDefaultText = true;

    @Override
    public Class<Location> getItemType() {
        // Declares Location as the element type; the rest of the class relies on it by casting
        // every item to Location.
        return Location.class;
    }


    @Override
    public String getLabel() {
        return useDefaultText ? null : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUseDefaultText(boolean useDefaultText) {
        this.useDefaultText = useDefaultText;
    }

    /** Screening works only where some location gives more than delayed data. */
    public boolean isFilterable() {
        // Example: with two locations, one restricted and one not, isRestricted is false and the
        // tree is filterable.
        return !isEmpty() && !isRestricted();
    }


    public boolean getSelected() {
        return selected;
    }


    public Location locationAt(int i) {
        return (Location) get(i);
    }


    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void addLocation(Location location) {
        this.add(location);
    }


    public void addInstrument(Instrument instrument) {
        addInstrumentWithFlags(instrument, false, true);
    }

    public void addInstrumentWithFlags(Instrument instrument, boolean isDelivery, boolean setPendingAction) {
        // fillPath and isRoutersByName are passed as false, so a single match is always selected
        // itself rather than its children.
        addInstrumentWithOptions(instrument, false, setPendingAction, false);
    }

    /**
     * A single match is selected directly, or its children are when fillPath is set and it has
     * any. Several matches are all selected only for a global instrument, and only if none of them
     * is already checked. The availability given to applySelection comes from checkAccess with
     * setPendingAction, and every applySelection call receives the full type set.
     */
    public void addInstrumentWithOptions(Instrument instrument, boolean fillPath, boolean setPendingAction, boolean isRoutersByName) {
        // Returns before any matching when StringUtils.b accepts the type set or the set is empty,
        // so no location is touched.
        if (StringUtils.b(instrument.getAllTypes()) || instrument.getAllTypes().isEmpty()) return;

        // locations named by any of the instrument's types
        LocationTree filtered = filterByInstrument(instrument, false);

        // Example: types {"A"} over top-level locations named A and B give one match and take this
        // branch; a second location named A makes two matches and sends control on to the global
        // check.
        if (filtered.size() == 1) {
            // This branch visits only the first level of children, each with its own availability
            // check.
            if (fillPath && filtered.locationAt(0).hasChildren()) {
                // select the children of the single match instead of the match itself
                filtered.locationAt(0).setChecked(false);
                LocationTree childrenTree = filtered.locationAt(0).getChildren();
                for (int j = 0; j < childrenTree.size(); j++) {
                    Location child = childrenTree.locationAt(j);
                    boolean isAvailable0 = checkAccess(child, setPendingAction);
                    child.applySelection(instrument.getAllTypes(), isAvailable0, isRoutersByName);
                }
                // Returning here keeps the unchecked match from being selected again by the code
                // below.
                return;
            }
            Location single = filtered.locationAt(0);
            boolean isAvailable1 = checkAccess(single, setPendingAction);
            single.applySelection(instrument.getAllTypes(), isAvailable1, isRoutersByName);
            return;
        }

        // For a non-global instrument, zero or several matches change nothing.
        if (!instrument.isGlobal()) return;

        // nothing to do when one of the matches is already checked
        for (int index = 0; index < filtered.size(); index++) {
            // One checked match is enough to leave every match as it is, so an earlier selection
            // is not overwritten.
            if (filtered.locationAt(index).isChecked()) return;
        }

        // Reached only for a global instrument with no checked match; with zero matches this loop
        // does nothing.
        for (int i = 0; i < filtered.size(); i++) {
            Location childLocation = filtered.locationAt(i);
            boolean isAvailable = checkAccess(childLocation, setPendingAction);
            childLocation.applySelection(instrument.getAllTypes(), isAvailable, isRoutersByName);
        }
    }

    /**
     * In access mode the result needs the location not to be restricted; otherwise it needs
     * isAccessible to be false. In both modes the result is false whenever the second argument,
     * which callers fill with setPendingAction, is false.
     */
    private boolean checkAccess(scanner.permission.AccessGate item, boolean isRoutersByName) {
        if (getOwner().useAccessMode())
            return !item.isRestricted() && isRoutersByName;
        else
            return !item.isAccessible() && isRoutersByName;
    }

    /**
     * An empty tree gives true; the first location that is not fully selected ends the scan.
     */
    @Override
    public boolean allChecked() {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            if (!li.isFullySelected()) return false;
        }
        return true;
    }

    /**
     * Stops at the first location that is not ready; an empty tree gives false.
     */
    public boolean isAnyNotReady() {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            if (!li.isReady()) return true;
        }
        return false;
    }

    /**
     * Only top-level locations are tested; an empty tree gives true.
     */
    @Override
    public boolean isAccessible() {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            if (!li.isAccessible()) return false;
        }
        return true;
    }

    /**
     * True only when every top-level location is restricted, so an empty tree counts as restricted
     * and isDelayedOnly is then true as well.
     */
    @Override
    public boolean isRestricted() {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            if (!li.isRestricted()) return false;
        }
        return true;
    }


    /**
     * Hands both collections to each top-level location in list order; the tree adds nothing
     * itself.
     */
    public void fillLocations(List<Location> allLocations, Map<Location, Location> parentMap) {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            li.fillLocations(allLocations, parentMap);
        }
    }

    @Override
    public boolean isComplete() {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            if (!li.isComplete()) return false;
        }
        return true;
    }

    /** Same as filterByInstrument: the part of the tree the instrument can be scanned in. */
    public LocationTree forInstrument(Instrument instrument, boolean fetchGlobal) {
        return filterByInstrument(instrument, fetchGlobal);
    }

    /** True when no location allows more than delayed data, i.e. every location is restricted. */
    public boolean isDelayedOnly() {
        return isRestricted();
    }

    /**
     * An empty tree counts as all locked, which makes refreshAll return at once.
     */
    public boolean isAllLocked() {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            if (!li.isLocked()) return false;
        }
        return true;
    }

    /**
     * Every top-level location adds into the same collector map, so entries from several locations
     * end up in one map.
     */
    public void collectItems(Map<String, Set<String>> collector) {
        for (Location li : (Iterable<Location>) (Iterable) this) {
            li.collectItems(collector);
        }
    }

    /**
     * Only top-level locations receive the flag directly; anything deeper depends on
     * Location.applyFlag.
     */
    @Override
    public void applyFlag(boolean flag) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            location.applyFlag(flag);
        }
    }


    /**
     * Only the leaves from flattenLeaves are tested, so a location with children is never flagged
     * here even if seek.contains accepts its name.
     */
    public void selectMatching(ArString seek) {
        for (Location location : flattenLeaves()) {
            if (seek.contains(location.getName())) {
                location.applyFlag(true);
            }
        }
    }

    /**
     * Builds a new tree under the same owner holding the top-level locations whose name matches
     * any of the instrument's types; deeper levels are not searched.
     */
    public LocationTree filterByInstrument(Instrument instrument, boolean fetchGlobal) {
        LocationTree filteredLocations = new LocationTree();
        filteredLocations.setOwner(getOwner());
        // The root location comes first and only when the instrument is global and fetchGlobal is
        // set; addInstrumentWithOptions passes false, so its match count never includes the root.
        if (instrument.isGlobal() && fetchGlobal) filteredLocations.addLocation(Location.root());

        Set<String> allTypes = instrument.getAllTypes();
        for (Location location : (Iterable<Location>) (Iterable) this) {
            for (String type : allTypes) {
                if (location.hasName(type)) {
                    filteredLocations.addLocation(location);
                    // The break adds a location once even when several types name it.
                    break;
                }
            }
        }

        return filteredLocations;
    }

    /**
     * Every top-level location receives the same type set and availability.
     */
    public void applySelection(Set<String> initTypes, boolean available) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            location.applySelection(initTypes, available);
        }
    }

    /**
     * Shorthand with availability false.
     */
    public void applySelectionDefault(Set<String> initValues2) {
        applySelection(initValues2, false);
    }

    public void applyToMatching(Set<String> trueTokens, boolean unavailable, boolean fullSelect) {
        // Returns at once when StringUtils.b accepts the token set, leaving every location as it
        // is.
        if (StringUtils.b(trueTokens)) return;

        for (Location location : (Iterable<Location>) (Iterable) this) {
            for (String trueToken : trueTokens) {
                if (location.hasName(trueToken)) {
                    // The whole token set goes to the matched location, not just the token that
                    // matched; the break keeps each location to one call.
                    location.applySelection(trueTokens, unavailable, fullSelect);
                    break;
                }
            }
        }
    }


    /**
     * Each top-level location named by one of the names counts once: a selected one contributes
     * its own joinNames result, an unselected one contributes nothing. Only results StringUtils.e
     * accepts are kept, joined with ", ". Example: selected A giving "x" and selected B giving "y"
     * yield "x, y".
     */
    public String joinNames(Set<String> names) {
        StringBuilder builder = new StringBuilder();
        for (Location possible : (Iterable<Location>) (Iterable) this) {
            for (String name : names) {
                if (possible.hasName(name)) {
                    if (possible.isSelected()) {
                        String value = possible.joinNames(names);
                        if (StringUtils.e(value)) {
                            if (builder.length() > 0) {
                                builder.append(", ");
                            }
                            builder.append(value);
                        }
                    }
                    break;
                }
            }
        }
        return builder.toString();
    }

    /**
     * Uses top-level label texts only, joined with ", "; a label StringUtils.e rejects is left out
     * without leaving an empty slot.
     */
    public String joinLocationNames() {
        StringBuilder builder = new StringBuilder();
        for (Location location : (Iterable<Location>) (Iterable) this) {
            String labelText = location.getLabelText();
            if (StringUtils.e(labelText)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(labelText);
            }
        }
        return builder.toString();
    }

    /**
     * One joinValues string per key, joined with "," and skipping keys that produced "", so the
     * output no longer shows which key a value came from. Example: keys A and B giving "1,2" and
     * "" yield "1,2".
     */
    public String joinTerms(Set<String> keys, boolean flag) {
        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            String value = joinValues(key, flag);
            if (!"".equals(value)) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(value);
            }
        }
        return buffer.toString();
    }

    /**
     * A matching location adds getValueFor(key) when it is selected or flag is set; otherwise its
     * children are searched the same way. Since flag is passed down unchanged, the recursion only
     * runs with flag false. Example: unselected A with a selected child A giving "7" yields "7".
     */
    public String joinValues(String key, boolean flag) {
        StringBuffer buffer = new StringBuffer();
        for (Location location : (Iterable<Location>) (Iterable) this) {
            boolean keyFound = location.hasName(key);
            if (keyFound) {
                if (location.isSelected() || flag) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(location.getValueFor(key));
                }
                else if (location.hasChildren()) {
                    String value = location.getChildren().joinValues(key, flag);
                    if (StringUtils.e(value)) {
                        if (buffer.length() > 0) {
                            buffer.append(",");
                        }
                        buffer.append(value);
                    }
                }
            }
        }
        return buffer.toString();
    }

    // Unchecks every selected location whose names do not fit the instrument's types
    // (any of them for a global instrument, all of them otherwise).
    public boolean findLocationFlag(Instrument instrument) {
        // Set once any location is unchecked, so the result tells whether the call changed
        // anything.
        boolean selected = false;
        Set<String> allTypes = instrument.getAllTypes();
        for (Location location : (Iterable<Location>) (Iterable) this) {
            if (!location.isSelected()) continue;

            boolean matches;
            // Global: one matching type is enough. Otherwise every type must be a name of the
            // location. With an empty type set the global case matches nothing and unchecks every
            // selected location, while the other case matches everything.
            if (instrument.isGlobal()) {
                matches = false;
                for (String type : allTypes) {
                    matches |= location.hasName(type);
                }
            }
            else {
                matches = true;
                for (String type : allTypes) {
                    matches &= location.hasName(type);
                }
            }
            if (!matches) {
                location.setChecked(false);
                selected = true;
            }
        }
        return selected;
    }

    /// Calls joinCriteriaWith with a parameter of DeliveryCriteria.ANY.
    public String joinCriteria(Set<String> trueTokens) {
        return joinCriteriaWith(trueTokens, DeliveryCriteria.ANY);
    }

    /**
     * Keys are separated by ";" and the values within one key by ",", keeping the two levels
     * apart. Example: key A with values "1" and "2" and key B with "3" yield "1,2;3"; a key with
     * no values adds no empty segment.
     */
    public String joinCriteriaWith(Set<String> trueTokens, DeliveryCriteria criteria) {
        StringBuilder builder = new StringBuilder();

        // A null token set gives "" instead of failing in the loop.
        if (trueTokens == null) return builder.toString();

        for (String locationKey : trueTokens) {
            String value = joinForKeyWith(locationKey, criteria);
            if (!"".equals(value)) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append(value);
            }
        }

        return builder.toString();
    }

    /// <summary>Calls joinForKeyWith with a parameter of DeliveryCriteria.ANY.</summary>
    public String joinForKey(String key) {
        return joinForKeyWith(key, DeliveryCriteria.ANY);
    }

    /**
     * Nothing collected gives "".
     */
    public String joinForKeyWith(String key, DeliveryCriteria criteria) {
        List<String> values = new ArrayList<String>();
        collectForKey(values, key, criteria);
        return String.join(",", values);
    }

    /**
     * Appends into the caller's list in depth-first order. A selected matching location
     * contributes its non-empty joinForKey result and its children are not searched; an unselected
     * matching one passes the search to its children. A location whose names miss the key is
     * skipped with its whole subtree.
     */
    public void collectForKey(List<String> values, String key, DeliveryCriteria criteria) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            boolean keyFound = location.hasName(key);
            if (keyFound) {
                if (location.isSelected()) {
                    String value = location.joinForKey(key, criteria);
                    if (!value.isEmpty()) {
                        values.add(value);
                    }
                }
                else if (location.hasChildren()) {
                    location.getChildren().collectForKey(values, key, criteria);
                }
            }
        }
    }

    /**
     * Only the first top-level location named by key that is selected or has children decides the
     * result. With flag set it is returned; with flag clear the search moves into its children
     * with flag set, so resolve receives a location one level down. Null when nothing matches.
     */
    public Location findLocation(String key, boolean flag) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            boolean keyFound = location.hasName(key);
            if (keyFound && (location.isSelected() || location.hasChildren())) {
                if (flag) {
                    return location;
                }
                else return location.getChildren().findLocation(key, true);
            }
        }
        return null;
    }

    /**
     * Follows locations named by the literal "NATCOMB"; the first one that is selected or has
     * children decides the result. With flag set it is returned when getName equals key, otherwise
     * the search continues in its children; with flag clear the search always goes into its
     * children first.
     */
    public Location findCombined(String key, boolean flag) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            boolean keyFound = location.hasName("NATCOMB");
            if (keyFound && (location.isSelected() || location.hasChildren())) {
                if (flag) {
                    if (location.getName().equals(key)) return location;

                    else return location.getChildren().findCombined(key, true);
                }
                else return location.getChildren().findCombined(key, true);
            }
        }
        return null;
    }

    /**
     * Example: names A and B build "A,B,", and dropping the last character returns "A,B"; an empty
     * list returns "".
     */
    public static String namesOf(LocationList locTree) {
        StringBuilder names = new StringBuilder();
        for (Location location : locTree) {
            names.append(location.getName()).append(",");
        }
        if (names.length() > 0) names.deleteCharAt(names.length() - 1);
        return names.toString();
    }


    /// <summary>
    /// Builds a tree node for the locations matching the given names.  A global
    /// instrument gets a checked root holding all matches; otherwise the node of
    /// the first match is returned.
    /// </summary>
    public DefaultMutableTreeNode buildTreeNode(Instrument instrument, Set<String> related) {
        // node stays null for a non-global instrument, which sends the first match to createNode
        // and returns that at once.
        DefaultMutableTreeNode node = null;
        Location root = null;
        if (instrument.isGlobal()) {
            root = Location.root();
            root.setChecked(true);
            node = new DefaultMutableTreeNode(root);
        }
        for (Location location : (Iterable<Location>) (Iterable) this) {
            for (String name : related) {
                boolean keyFound = location.hasName(name);
                if (keyFound) {
                    if (node == null) return location.createNode(name);

                    else {
                        // For a global instrument each match is added under the checked root,
                        // attached to the node under the name that matched, and given the root as
                        // parent; the break keeps a location from being added twice.
                        root.getChildren().add(location);
                        location.attachTo(node, name);
                        location.reparent(root);
                    }
                    break;
                }
            }
        }
        // Null when the instrument is not global and no location matches.
        return node;
    }

    /**
     * Starts true; in this class it is only stored and read through its accessors.
     */
    private transient boolean notifying = true;

    /** Whether selection changes are passed on to listeners. */
    public boolean isNotifying() {
        return notifying;
    }

    public void setNotifying(boolean notifying) {
        this.notifying = notifying;
    }

    /** Selects the locations whose codes the comma separated value names, and deselects the others. */
    public void select(String value) {
        // Example: " A, B" becomes the codes {"A","B"} after trimming; when StringUtils.isNotEmpty
        // rejects the value the set stays empty and every location is deselected.
        Set<String> codes = new HashSet<String>();
        if (StringUtils.isNotEmpty(value)) {
            for (String code : value.split(",")) {
                codes.add(code.trim());
            }
        }
        for (Location location : (Iterable<Location>) (Iterable) this) {
            location.setSelected(codes.contains(location.getCode()));
            if (location.hasChildren()) {
                // Children receive the original string, so each level parses it again and the same
                // codes apply at every depth.
                location.getChildren().select(value);
            }
        }
    }

    /**
     * Selects the locations with the given codes and deselects the others: under the given
     * location, or in the whole tree for null. A null list deselects all.
     */
    public void select(List<String> codes, Location under) {
        // When the given location has no children there is nothing to select and the call does
        // nothing. The list is joined with "," and goes through the string parser, so a code
        // containing a comma would be split.
        LocationTree tree = under == null ? this : under.hasChildren() ? under.getChildren() : null;
        if (tree != null) {
            tree.select(codes == null ? null : String.join(",", codes));
        }
    }

    /** Checks or unchecks every location of the tree. */
    public void setAllSelected(boolean selected) {
        // Only the top level is changed; child trees keep their selection.
        for (Location location : (Iterable<Location>) (Iterable) this) {
            location.setSelected(selected);
        }
    }

    /** Same as resolve: the codes of the selected locations, comma separated. */
    public String getSelectionCode(String key) {
        return resolve(key);
    }

    /** Deselects every location. */
    public void clearSelection() {
        // select(null) leaves the code set empty, so every location at every depth is deselected.
        select(null);
    }

    /** The codes of the selected locations, comma separated; under the location with the key, or in the whole tree for null. */
    public String resolve(String key) {
        // With a key, only the child list of the location returned by findLocation(key, false) is
        // read; if none is found or it has no children the result is "".
        LocationTree tree = this;
        if (key != null) {
            Location location = findLocation(key, false);
            if (location == null || !location.hasChildren()) {
                return "";
            }
            tree = location.getChildren();
        }
        StringBuilder builder = new StringBuilder();
        tree.appendSelected(builder);
        return builder.toString();
    }

    /**
     * Pre-order walk: a selected location's code comes before its descendants' codes, and children
     * are visited whether or not their parent is selected. The separator is added only once the
     * builder holds something, so a fresh builder gives no leading comma. Example: selected A with
     * selected child C gives "A,C".
     */
    private void appendSelected(StringBuilder builder) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            if (location.isSelected()) {
                builder.append(builder.length() == 0 ? "" : ",").append(location.getCode());
            }
            if (location.hasChildren()) {
                location.getChildren().appendSelected(builder);
            }
        }
    }

    /** Deselects the locations none of the regions allows; an empty map allows all. */
    public void restrict(Map<String, Set<String>> allowed) {
        // A null or empty map returns before any change.
        if (allowed == null || allowed.isEmpty()) {
            return;
        }
        for (Location location : (Iterable<Location>) (Iterable) this) {
            boolean permitted = false;
            // A location is permitted when any region's code set holds its code; the || skips the
            // remaining contains calls once one succeeds.
            for (Set<String> codes : allowed.values()) {
                permitted = permitted || codes.contains(location.getCode());
            }
            if (!permitted) {
                location.setSelected(false);
            }
            // Recursion runs for permitted and deselected locations alike, so a child whose code
            // is allowed keeps its selection under a deselected parent.
            if (location.hasChildren()) {
                location.getChildren().restrict(allowed);
            }
        }
    }

    /**
     * Only top-level locations are tested; an empty tree gives true.
     */
    public boolean allSelectable() {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            if (!location.isSelectable()) return false;
        }
        return true;
    }


    /**
     * Only top-level locations are tested; an empty tree gives true.
     */
    public boolean noneChecked() {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            if (location.isChecked()) return false;
        }
        return true;
    }

    /// <summary>
    /// Applies a list of location names, separated by ',' or ';', to the top-level locations.
    /// </summary>
    @Override
    public void setFromString(String others) {
        // Semicolons become commas before StringUtils.j builds the list, so both separators act
        // alike; the top-level locations are given a null parent.
        applyNames(StringUtils.j(others.replaceAll(";", ",")), null);
    }

    /**
     * Each location receives the parent before the names, and every location gets the whole names
     * list.
     */
    public void applyNames(List<String> names, Location parent) {
        for (Location location : (Iterable<Location>) (Iterable) this) {
            location.reparent(parent);
            location.applyNames(names);
        }
    }

    /// <summary>
    /// Finds the first location (depth-first) accepted by the predicate, together
    /// with the trail of lists leading to it.
    /// </summary>
    public LocationPath findPath(LocationPredicate predicate) {
        return findPathAt(this, predicate, 0);
    }

    /**
     * level is the depth handed to the predicate, 0 for the top list. On a match the trail starts
     * with the list holding it, and each level it returns through puts its own list at the front,
     * so the trail runs from the outermost list down. Example: a match two levels down gives a
     * trail of three lists. A null list gives null.
     */
    private LocationPath findPathAt(LocationTree locationTree, LocationPredicate predicate, int level) {
        if (locationTree == null) return null;

        for (int index = locationTree.size() - 1; index >= 0; index--) {
            for (Location li : (Iterable<Location>) (Iterable) locationTree) {
                if (predicate.test(li, level)) {
                    List trail = new ArrayList(5);
                    trail.add(locationTree);
                    return new LocationPath(li, trail);
                }
                else {
                    LocationPath path = findPathAt(li.getChildren(), predicate, level + 1);
                    if (path != null) {
                        path.getTrail().add(0, locationTree);
                        return path;
                    }
                }
            }
        }
        return null;
    }

    /// <summary>
    /// Removes the locations accepted by the predicate, at any depth of the tree.
    /// </summary>
    public static void removeMatching(LocationTree locationTree, LocationPredicate predicate) {
        removeMatchingAt(locationTree, predicate, 0);
    }

    /**
     * Matches are gathered first and removed with removeAll after the scan, so the list is not
     * changed while it is iterated. A matching location goes with its whole subtree; a
     * non-matching one has its children pruned with the level one deeper.
     */
    private static void removeMatchingAt(LocationTree locationTree, LocationPredicate predicate, int level) {
        if (locationTree == null) return;

        int leafLength = locationTree.size();
        List<Location> removing;
        for (int index = leafLength - 1; index >= 0; index--) {
            removing = new ArrayList<>(leafLength);
            for (Location location : (Iterable<Location>) (Iterable) locationTree) {
                if (predicate.test(location, level)) {
                    removing.add(location);
                }
                else {
                    removeMatchingAt(location.getChildren(), predicate, level + 1);
                }
            }
            if (removing.size() > 0) {
                locationTree.removeAll(removing);
            }
        }
    }

    /// <summary>
    /// Expands every location that is not locked, unless the whole tree is
    /// already locked or complete.
    /// </summary>
    public void refreshAll() {
        // An empty tree counts as both locked and complete, so nothing happens for it.
        if (isAllLocked() || isComplete()) return;

        for (Location location : (Iterable<Location>) (Iterable) this) {
            if (!location.isLocked()) {
                location.expand();
            }
        }
    }


    /// <summary>
    /// Copies the checked state of the given location, its ancestors below the
    /// global level and its children onto the matching locations of this tree.
    /// </summary>
    public void reparent(Location parent)
    {
        // Nearest first, so the last entry is the ancestor closest to the Global level and the
        // search below starts there.
        List<Location> ancestors = ancestorsBelowGlobal(parent);
        LocationTree here = this;
        // With no ancestors below the Global level, the parent's whole child list is copied onto
        // this tree.
        if (ancestors.isEmpty() && parent.getChildren() != null) {
            moveAll(this, parent.getChildren());
            return;
        }
        // Searches down from the farthest ancestor to the parent itself; null means the chain does
        // not fit this tree, and getting the parent object itself means there is nothing to copy.
        Location location = findMatch(here, ancestors, ancestors.size() - 1);
        if (location == parent) return;
        if (location == null) return;

        // The found location's children take the checked state of the parent's children.
        moveAll(location.getChildren(), parent.getChildren());
        // Each ancestor, farthest first, passes its selection to the first location of the same
        // kind at the current depth, and the walk goes one level down after each match; it stops
        // once a level has no child list.
        for (int index = ancestors.size() - 1; index >= 0; index--) {
            if (here == null) break;
            Location pathLocation = ancestors.get(index);
            for (Location current : (Iterable<Location>) (Iterable) here) {
                if (sameKind(current, pathLocation)) {
                    current.setChecked(pathLocation.isSelected());
                    here = current.getChildren();
                    break;
                }
            }
        }
    }

    /// The location and its ancestors, nearest first, stopping at the first "Global" one.
    private static List<Location> ancestorsBelowGlobal(Location me) {
        // Example: for a location P whose parent Q sits directly under a Global location, the list
        // is [P, Q].
        List<Location> stack = new ArrayList();
        // A Global starting location is left out, but its ancestors are still examined.
        if (!StringUtils.a(me.getKind(), "Global"))
            stack.add(me);
        Location parent = me.getParent();
        while (parent != null) {
            if (StringUtils.a(parent.getKind(), "Global")) break;
            stack.add(parent);
            parent = parent.getParent();
        }
        return stack;
    }

    /// <summary>
    /// Copies the checked state of each location in the proposed list onto the
    /// matching location of the main list, recursing into their children.
    /// </summary>
    /// <param name="all">the list receiving the state</param>
    /// <param name="proposed">the list the state is taken from</param>
    public static void moveAll(LocationTree all, LocationTree proposed)
    {
        if (all == null || proposed == null) return;

        // The same list on both sides has nothing to copy.
        if (all == proposed) return;

        // Each source reaches only the first target of the same kind; targets with no counterpart
        // keep their state, and the recursion pairs child lists the same way.
        for (Location source : (Iterable<Location>) (Iterable) proposed) {
            for (Location target : (Iterable<Location>) (Iterable) all) {
                if (sameKind(source, target)) {
                    target.setChecked(source.isSelected());
                    moveAll(target.getChildren(), source.getChildren());
                    break;
                }
            }
        }
    }

    /**
     * Kinds must agree under StringUtils.a; then, when the first location's owner uses access
     * mode, access levels must be equal, and otherwise both must agree on isCustom. Names are not
     * compared, so siblings of the same kind cannot be told apart here.
     */
    private static boolean sameKind(Location one, Location two) {
        if (!StringUtils.a(one.getKind(), two.getKind())) return false;

        if (one.getOwner().useAccessMode()) {
            if (one.getAccess().getLevel() != two.getAccess().getLevel()) return false;
        }
        else if (!StringUtils.a((Object) Boolean.valueOf(one.isCustom()), (Object) Boolean.valueOf(two.isCustom()))) return false;

        return true;
    }

    /**
     * pathIndex counts down toward 0 as the search goes deeper, so path.get(pathIndex) is the
     * location expected at the current depth. Only the first location of the same kind at each
     * level is followed; if its branch fails the result is null without trying its siblings.
     */
    private static Location findMatch(LocationTree from, List<Location> path, int pathIndex)
    {
        if (from == null) return null;

        Location table = path.get(pathIndex);
        Location next = null;
        for (Location current : (Iterable<Location>) (Iterable) from) {
            if (!sameKind(current, table)) continue;
            next = pathIndex == 0 ? current : findMatch(current.getChildren(), path, pathIndex - 1);
            break;
        }
        return next;
    }


    /// <summary>
    /// The leaf locations of the whole tree: locations without children or with
    /// an empty child list.
    /// </summary>
    public LocationList flattenLeaves() {
        // A location counts as a leaf when its child list is null or empty; inner locations are
        // never added themselves.
        LocationList list = new LocationList();

        for (ScannerListItem item : this) {
            Location current = (Location) item;
            if (current.getChildren() == null) {
                list.add(current);
            }
            else if (!current.getChildren().isEmpty()) {
                list.addAll(current.getChildren().flattenLeaves());
            }
            else {
                list.add(current);
            }
        }
        return list;
    }

    /**
     * The list is filled by each top-level location's collectInto, in list order.
     */
    public LocationList flatten() {
        LocationList list = new LocationList();
        for (ScannerListItem item : this) {
            Location current = (Location) item;
            current.collectInto(list);
        }
        return list;
    }

    // A non-empty "any" list takes precedence over the "all" list.
    public LocationList filterTriple(List<String> include, List<String> all, List<String> any) {
        // flatten runs first, so with all three lists empty the full flattened list is returned
        // unfiltered.
        LocationList locations = flatten();
        if (include.isEmpty() && all.isEmpty() && any.isEmpty()) return locations;

        LocationList matches = new LocationList();
        for (Location location : locations) {
            String name = location.getName();
            // include must pass before any or all is looked at.
            if (!include.isEmpty() && !ListSearchUtils.containsAllDotParts((Collection) include, name)) continue;

            // Example: any ["x"] with all ["y"] tests only "x"; with both any and all empty, every
            // location that passed include is kept.
            if (!any.isEmpty()
                    ? ListSearchUtils.containsAllDotParts((Collection) any, name)
                    : (all.isEmpty() || ListSearchUtils.containsAllDotParts((Collection) all, name))) {
                matches.add(location);
            }
        }
        return matches;
    }

    /**
     * Top-level locations keep their parent as it is; only their descendants are linked here.
     */
    public void propagateAll() {
        for (ScannerListItem li : this) {
            propagate((Location) li);
        }
    }

    /// Sets each descendant's parent to the location it is listed under.
    private void propagate(Location parent) {
        // Stops at a location whose child list is null or empty.
        if (parent.getChildren() == null || parent.getChildren().isEmpty()) return;

        for (ScannerListItem li : parent.getChildren()) {
            Location child = (Location) li;
            child.reparent(parent);
            propagate(child);
        }
    }

}
