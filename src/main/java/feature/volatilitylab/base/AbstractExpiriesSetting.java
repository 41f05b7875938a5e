/*
 * Keeps a contract's expiries in three lists (available, non-regular and historical), plus a
 * transient color per expiry and a transient list of watched expiries. load rebuilds the lists
 * from a ContractInfoSimple and keeps only available expiries dated today or later; assignColors
 * then hands out palette colors that getColor reads back. applyContract runs load and then
 * selectDefaultExpiry, which trims the watched expiries to the available ones. updateFrom replaces
 * each list or color map that differs from another setting's and reports whether anything changed.
 * Several methods read CustomDate.getCustomStrings() and take a shorter path when it returns null;
 * the comments below describe the non-null path unless they say otherwise.
 */
package feature.volatilitylab.base;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jfix.ContractInfoSimple;

import jutils.ArString;
import jutils.CalendarDate;

import mivalia.DontObfuscate;

public class AbstractExpiriesSetting implements DontObfuscate {
    /**
     * Available expiries: after load, those dated today or later, sorted; assignColors gives
     * colors to these and to the historical ones.
     */
    private ArString m_avaiableItems = new ArString();
    /**
     * Any available expiry listed here counts as non-regular in assignColors and is colored after
     * all regular ones.
     */
    private ArString m_nonRegularExpiries = new ArString();
    /**
     * Historical expiries are left out of the regular and non-regular groups and colored last;
     * load always leaves this list empty.
     */
    private ArString m_historicalItems = new ArString();

    /**
     * Transient, so Java serialization skips it; assignColors rebuilds it from the lists, and
     * getColor reads it.
     */
    private transient HashMap<String, Color> colorMap = new HashMap<>();
    /**
     * Transient like colorMap; entries appear in the order they were first picked, and
     * setSelectedExpiry never adds a duplicate.
     */
    private transient ArString m_watchedExpiries = new ArString();

    public ArString getNonRegularExpiries() {
        return m_nonRegularExpiries;
    }

    public ArString getAvailableItems() {
        return m_avaiableItems;
    }

    public ArString getHistoricalItems() {
        return m_historicalItems;
    }

    /** The expiries to choose from: the available ones. */
    public ArString getExpiries() {
        return m_avaiableItems;
    }

    /** Gives a new setting its defaults: the lists exist and the expiries have their colors. */
    public void initDefaults() {
        initItems();
    }

    /** Reloads the expiries from the contract's details and picks the default expiry again. */
    public void applyContract(ContractInfoSimple contract) {
        load(contract);
        selectDefaultExpiry();
    }

    /** The expiries that cannot be picked: the historical ones. */
    public ArString getExcludedExpiries() {
        return m_historicalItems;
    }

    /** The expiries already shown; a default pick prefers one that is not. */
    public ArString getWatchedExpiries() {
        return m_watchedExpiries;
    }

    public void setWatchedExpiries(List<String> watched) {
        // A fresh list replaces the old one, so a null argument leaves nothing watched, and later
        // changes to the caller's list are not seen here.
        m_watchedExpiries = new ArString();
        if (watched != null) {
            m_watchedExpiries.addAll(watched);
        }
    }

    /** Prepares the default pick: watched expiries no longer available are dropped. */
    public void selectDefaultExpiry() {
        // Example: watched [A, B] with available [B, C] leaves [B]; the remaining entries keep
        // their order.
        m_watchedExpiries.retainAll(getExpiries());
    }

    /** The expiry the user picked; here it joins the watched ones. */
    public void setSelectedExpiry(String expiry) {
        // A null expiry or one already watched is ignored.
        if (expiry != null && !m_watchedExpiries.contains(expiry)) {
            m_watchedExpiries.add(expiry);
        }
    }

    /**
     * Colors come only from the map that assignColors filled, so it must run again after the lists
     * change. A null expiry, or one missing from the map, gives black; when getCustomStrings
     * returns null, a missing expiry gives null instead.
     */
    public Color getColor(String expiry) {
        String[] strings = CustomDate.getCustomStrings();

        if (expiry != null) {
            if (strings != null) {
                if (!colorMap.containsKey(expiry)) {
                    return Color.BLACK;
                }
            }

            return colorMap.get(expiry);
        }

        return Color.BLACK;
    }

    /**
     * Creates any of the three lists that is null, keeps existing contents, and then recolors.
     * When getCustomStrings returns null, only the historical list can be created, and only if the
     * available list is null.
     */
    public void initItems() {
        String[] strings = CustomDate.getCustomStrings();

        if (strings != null) {
            if (m_avaiableItems == null) {
                m_avaiableItems = new ArString();
            }
        }

        if (strings != null) {
            if (m_nonRegularExpiries == null) {
                m_nonRegularExpiries = new ArString();
            }
        }

        if (strings != null) {
            if (m_historicalItems == null) {
                m_historicalItems = new ArString();
            }
        } else if (m_avaiableItems == null) {
            m_historicalItems = new ArString();
        }

        // Runs after the lists exist because assignColors copies the available list.
        assignColors();
    }

    /**
     * For each list and for the color map that differs from the source's, takes a new ArString
     * built from the source's list or a HashMap copy of its colors. Returns true if at least one
     * was replaced. A null source changes nothing and returns false; when getCustomStrings returns
     * null, no field of this setting changes.
     */
    public boolean updateFrom(AbstractExpiriesSetting source) {
        boolean hasChanges = false;

        String[] strings = CustomDate.getCustomStrings();

        // Starts as the source and becomes this object on the main path, so the first comparison
        // checks this setting's available list against the source's.
        AbstractExpiriesSetting target = source;

        if (strings != null) {
            if (source == null) {
                return hasChanges;
            }

            target = this;
        }

        boolean b = Objects.equals(target.m_avaiableItems, source.m_avaiableItems);

        if (strings != null) {
            if (!b) {
                m_avaiableItems = new ArString(source.m_avaiableItems);
                hasChanges = true;
            }

            b = Objects.equals(m_nonRegularExpiries, source.m_nonRegularExpiries);
        }

        if (strings != null) {
            if (!b) {
                m_nonRegularExpiries = new ArString(source.m_nonRegularExpiries);
                hasChanges = true;
            }

            b = Objects.equals(m_historicalItems, source.m_historicalItems);
        }

        if (strings != null) {
            if (!b) {
                m_historicalItems = new ArString(source.m_historicalItems);
                hasChanges = true;
            }

            b = Objects.equals(colorMap, source.colorMap);
        }

        if (strings == null) {
            return b;
        }

        if (!b) {
            colorMap = new HashMap<>(source.colorMap);
            hasChanges = true;
        }

        return hasChanges;
    }

    /**
     * Keeps expiries dated today or later by comparing them as integers. This orders correctly
     * only if the expiry strings use the same fixed-width numeric form as CalendarDate.formatDate. For
     * example, if today formats as 1050, then 1049 is dropped and 1050 is kept. A non-numeric
     * expiry throws NumberFormatException.
     */
    private static List<String> filterFutureExpiries(List<String> expiries) {
        List<String> result = new ArrayList<>();

        String[] customStrings = CustomDate.getCustomStrings();
        // Today in CalendarDate.formatDate's form, parsed once so every expiry is compared with
        // the same value.
        int currentDate = Integer.parseInt(CalendarDate.formatDate(new CalendarDate()));

        for (String expiry : expiries) {
            int expiryDate = Integer.parseInt(expiry);

            if (customStrings != null) {
                if (expiryDate >= currentDate) {
                    result.add(expiry);
                }
            }

            // When getCustomStrings returns null, the loop stops after the first expiry and
            // nothing is kept.
            if (customStrings == null) {
                break;
            }
        }

        return result;
    }

    /**
     * Resets all three lists first, so nothing from an earlier contract survives. A null contract
     * leaves all three empty and leaves the old colors in place.
     */
    public final void load(ContractInfoSimple cds) {
        m_avaiableItems = new ArString();

        String[] customStrings = CustomDate.getCustomStrings();

        m_nonRegularExpiries = new ArString();
        m_historicalItems = new ArString();

        if (customStrings != null) {
            if (cds == null) {
                return;
            }
        }

        List<String> expiries = cds.getExpiries();

        if (customStrings != null) {
            if (expiries == null) {
                // Falls back to the contract's full expiry list when getExpiries gives null.
                expiries = cds.getAllExpiries();
            }
        }

        List<String> nonRegular = expiries;

        if (customStrings != null) {
            if (expiries != null) {
                expiries = filterFutureExpiries(expiries);
                m_avaiableItems.addAll(expiries);
            }

            // Sorts as strings, which matches numeric order when all expiries have the same number
            // of digits.
            Collections.sort(m_avaiableItems);

            nonRegular = cds.getNonRegularExpiries();
        }

        if (customStrings == null) {
            // When getCustomStrings returns null, the contract's unfiltered getExpiries list
            // becomes the non-regular list, the available list stays empty, and colors are
            // reassigned.
            if (nonRegular != null) {
                m_nonRegularExpiries.addAll(nonRegular);
            }

            Collections.sort(m_nonRegularExpiries);
            assignColors();

            return;
        }

        // The contract's non-regular list is fetched again here. When it is null, the filtered
        // available expiries serve as non-regular ones, so none of them counts as regular in
        // assignColors.
        if (nonRegular != null) {
            m_nonRegularExpiries.addAll(cds.getNonRegularExpiries());
        } else if (expiries != null) {
            // without non-regular expiries the filtered available ones are used
            m_nonRegularExpiries.addAll(expiries);
        }

        Collections.sort(m_nonRegularExpiries);

        // With no available expiry the previous color map is kept unchanged.
        if (m_avaiableItems.isEmpty()) {
            return;
        }

        assignColors();
    }

    /**
     * Rebuilds the map in three groups that share one running index: regular expiries (available,
     * neither non-regular nor historical), then the available non-regular ones, then every
     * historical one. The index is clamped to the last palette entry, so a three-color palette and
     * five expiries give c0, c1, c2, c2, c2. The palette must hold at least one color, since an
     * empty array makes the index -1.
     */
    public void assignColors() {
        colorMap = new HashMap<>();

        String[] customStrings = CustomDate.getCustomStrings();
        Color[] colors = SeriesPalette.getColors();

        ArrayList<String> expRegular = new ArrayList<>(m_avaiableItems);
        expRegular.removeAll(m_nonRegularExpiries);
        expRegular.removeAll(m_historicalItems);

        int colorIndex = 0;

        Iterator<String> iterator = expRegular.iterator();

        while (iterator.hasNext()) {
            colorMap.put(iterator.next(), colors[Math.min(colorIndex++, colors.length - 1)]);

            // When getCustomStrings returns null, each loop colors at most one expiry.
            if (customStrings == null) {
                break;
            }
        }

        ArrayList<String> expNonRegular = new ArrayList<>(m_avaiableItems);
        // Removing the regular group from the available list leaves exactly the available expiries
        // that are non-regular and not historical.
        expNonRegular.removeAll(expRegular);
        expNonRegular.removeAll(m_historicalItems);

        iterator = expNonRegular.iterator();

        while (true) {
            if (!iterator.hasNext()) {
                // After the non-regular group, the same iterator variable moves on to the
                // historical list, so the last loop continues the running index there.
                iterator = m_historicalItems.iterator();
                break;
            }

            String expiry = iterator.next();

            colorMap.put(expiry, colors[Math.min(colorIndex++, colors.length - 1)]);

            if (customStrings == null) {
                break;
            }
        }

        while (iterator.hasNext()) {
            colorMap.put(iterator.next(), colors[Math.min(colorIndex++, colors.length - 1)]);

            if (customStrings == null) {
                break;
            }
        }
    }
}
