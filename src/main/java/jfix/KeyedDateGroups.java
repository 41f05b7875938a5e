/*
 * Parses a spec of ';'-separated groups, each optionally prefixed by "key:", into per-key lists of
 * months and dates, or wraps a ready list of dates. The constructor splits the groups and records
 * their keys, and addGroup splits each group on ',' and sorts every item into plain or /EXP lists
 * after length checks. Groups without a key are stored under NO_KEY, which the getters also use
 * when passed null. The maps are filled only during construction, so the getters just look lists
 * up, and a key with no entries of a kind yields null.
 */
package jfix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jutils.CollectionUtils;
import jutils.StringUtils;

/**
 * Collection(s) of date values grouped by key objects. For cases where date
 * groups correspond to values of certain data attribute.
 */
public class KeyedDateGroups {

    /**
     * This is the map key for the unkeyed group. It is removed from keys, so even a spec that
     * names it explicitly does not list it as a key.
     */
    private static final String DEFAULT_KEY = "NO_KEY";

    /**
     * Separates a 6-character month from an 8-character date inside one item, as in
     * 123456/12345678.
     */
    private static final String DATE_SEPARATOR = "/";

    /**
     * An item ending in this suffix is stripped of it, and its month and date go to the expanded
     * lists.
     */
    private static final String EXPAND_SUFFIX = "/EXP";

    /**
     * An item equal to this is stored verbatim in both the months and the dates of its group, with
     * no length checks.
     */
    private static final String NOT_EXPAND = "NOEXP";

    public List<String> getDefaultDates() {
        return getDates(DEFAULT_KEY);
    }

    /** The dates of the group given without a key; null when there is none. */
    public List<String> getDefaultGroup() {
        return getDefaultDates();
    }

    public List<String> getDefaultMonths() {
        return getMonths(DEFAULT_KEY);
    }

    public List<String> getDefaultExpandedMonths() {
        return getExpandedMonths(DEFAULT_KEY);
    }

    /**
     * A null key means the unkeyed group; an unknown key, or one whose group produced no valid
     * date, gives null.
     */
    public List<String> getDates(String key) {
        return dates.get(key == null ? DEFAULT_KEY : key);
    }

    public List<String> getMonths(String key) {
        return months.get(key == null ? DEFAULT_KEY : key);
    }

    public List<String> getExpandedMonths(String key) {
        return expandedMonths.get(key == null ? DEFAULT_KEY : key);
    }

    /**
     * Merges the month lists of every key, including the unkeyed group, through
     * CollectionUtils.flatten.
     */
    private List<String> getAllMonths() {
        return CollectionUtils.flatten(months);
    }

    private List<String> getAllExpandedMonths() {
        return CollectionUtils.flatten(expandedMonths);
    }

    /**
     * Chooses between the plain and the /EXP months of one key; either list may be null.
     */
    public List<String> getMonthsOrExpanded(String key, boolean expanded) {
        if (expanded) {
            return getExpandedMonths(key);
        }
        return getMonths(key);
    }

    public List<String> getAllMonthsOrExpanded(boolean expanded) {
        return expanded ? getAllExpandedMonths() : getAllMonths();
    }

    /**
     * Returns key object list. Returns null when no keys are specified.
     * 
     * @return key list in the order they are specified in source spec
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * Keys appear in first-seen order, are unmodifiable and exclude NO_KEY; the field is null
     * rather than empty when the spec gave no key.
     */
    private final List<String> keys;

    /**
     * Per-key lists, each unmodifiable and present only when non-empty; items with the /EXP suffix
     * go to the expanded maps.
     */
    private final Map<String, List<String>> months = new HashMap<>();

    private final Map<String, List<String>> expandedMonths = new HashMap<>();

    private final Map<String, List<String>> dates = new HashMap<>();

    private final Map<String, List<String>> expandedDates = new HashMap<>();

    /**
     * Example: "K:123456/12345678,12345678/EXP;12345678" gives K month 123456 and date 12345678,
     * plus expanded month 123456 and expanded date 12345678. It also gives the unkeyed group month
     * 123456 and date 12345678, and keys becomes [K].
     */
    public KeyedDateGroups(String spec) {
        // Several groups without any key are kept as given, without parsing
        if (StringUtils.isEmpty(spec)
                || spec.contains(";") && !spec.contains(":")) {
            // An empty spec stores nothing, so every getter returns null. A non-empty spec keeps
            // each raw group string as a date, unchecked, and records no months.
            if (StringUtils.isNotEmpty(spec)) {
                dates.put(DEFAULT_KEY,
                        Arrays.asList(spec.split(";")));
            }
            keys = null;
            return;
        }
        List<String> keys = new ArrayList<>();
        // String.split drops trailing empty groups, but an empty group between two ';' still
        // reaches addGroup as "" and is reported as an incorrect date format.
        String[] groupSpecs = spec.split(";");
        int unkeyedGroups = 0;
        for (String groupSpec : groupSpecs) {
            String key = DEFAULT_KEY;
            String dateSpec = groupSpec;
            int colon = groupSpec.indexOf(":");
            // A colon at index 0 does not count as a key, so that group is treated as unkeyed with
            // the colon left in its text.
            if (colon > 0) {
                key = groupSpec.substring(0, colon);
                // A repeated key is reported instead of being added to keys a second time.
                if (!keys.contains(key)) {
                    keys.add(key);
                } else {
                    StringUtils.reportError("Duplicate key detected:"
                            + key);
                }
                dateSpec = groupSpec.substring(colon + 1);
            } else if (++unkeyedGroups > 1) {
                StringUtils.reportError(
                        "More than one group defined without key in ["
                                + spec + "]");
            }
            addGroup(key, dateSpec);
        }
        // Removes NO_KEY if the spec named it explicitly, as in "NO_KEY:12345678", so keys holds
        // only real keys.
        keys.remove(DEFAULT_KEY);
        this.keys = keys.size() > 0 ? Collections.unmodifiableList(keys) : null;
    }

    /**
     * Stores the given list itself as the unkeyed dates. The month maps stay empty, so month
     * getters return null.
     */
    public KeyedDateGroups(List<String> dates) {
        this.dates.put(DEFAULT_KEY, dates);
        this.keys = null;
    }

    /**
     * Fills four local lists from the ','-separated items, then stores only the non-empty ones
     * under key, replacing any lists stored earlier for that key.
     */
    private void addGroup(String key, String dateGroupSpecs) {
        List<String> months = new ArrayList<>();
        List<String> expandedMonths = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        List<String> expandedDates = new ArrayList<>();
        boolean noexpand = false;
        for (String dateGroupSpec : dateGroupSpecs.split(",")) {
            noexpand = NOT_EXPAND.equals(dateGroupSpec);
            if (noexpand) {
                months.add(dateGroupSpec);
                dates.add(dateGroupSpec);
                continue;
            }
            noexpand = false;
            String spec = dateGroupSpec;
            // The suffix must be stripped before splitting on '/'; otherwise "123456/12345678/EXP"
            // would split into three parts and be rejected.
            if (dateGroupSpec.endsWith(EXPAND_SUFFIX)) {
                noexpand = true;
                spec = dateGroupSpec.substring(0,
                        dateGroupSpec.length() - EXPAND_SUFFIX.length());
            }
            // Either a date (8 chars) or month (6 chars) / date (8 chars)
            String[] monNdat = spec.split(DATE_SEPARATOR);
            String mon = null;
            String dat = null;
            // A lone 8-character date also supplies its month as its first six characters, so
            // 12345678 gives 123456.
            if (monNdat.length == 1) {
                String d = monNdat[0];
                if (d.length() != 8) {
                    StringUtils.reportError("Incorrect date format:" + d);
                } else {
                    dat = d;
                    mon = d.substring(0, 6);
                }
            }
            else if (monNdat.length == 2) {
                if (monNdat[0].length() != 6) {
                    StringUtils.reportError("Incorrect month format:"
                            + monNdat[0]);
                } else {
                    mon = monNdat[0];
                }
                if (monNdat[1].length() != 8) {
                    StringUtils.reportError("Incorrect date format:"
                            + monNdat[1]);
                } else {
                    dat = monNdat[1];
                }
            } else {
                // Any other part count, such as "a/b/c" or "/", adds nothing for this item.
                StringUtils.reportError("Unexpected month/date format:"
                                + spec);
            }
            if (mon != null) {
                if (noexpand) {
                    expandedMonths.add(mon);
                } else {
                    months.add(mon);
                }
            }
            if (dat != null) {
                if (noexpand) {
                    expandedDates.add(dat);
                } else {
                    dates.add(dat);
                }
            }
        }
        // Empty lists are not stored, so a getter for this key returns null rather than an empty
        // list.
        if (!months.isEmpty()) {
            this.months.put(key, Collections.unmodifiableList(months));
        }
        if (!expandedMonths.isEmpty()) {
            this.expandedMonths.put(key,
                    Collections.unmodifiableList(expandedMonths));
        }
        if (!dates.isEmpty()) {
            this.dates.put(key, Collections.unmodifiableList(dates));
        }
        if (!expandedDates.isEmpty()) {
            this.expandedDates.put(key,
                    Collections.unmodifiableList(expandedDates));
        }
    }

}
