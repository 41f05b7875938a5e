/*
 * Describes one kind of market scan: its scan code, display and search names, access level,
 * instrument tags, location filter, size limits and feature flags, plus a fixed set of built-in
 * types held in static fields. The built-ins are filled by the private constructors. Other
 * instances start from the no-argument constructor and the setters. Derived views (features,
 * sorted instrument tags, the location map, the access permission) are computed on first use and
 * kept in transient caches. Equality uses both the display name and the scan code, while isSameAs
 * and matches compare the scan code only. toString and resolveName share cachedName, so calling
 * resolveName changes what later toString calls return.
 */
package scanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import ji18n.Language;

import jutils.StringUtils;

import scanner.filter.AbstractField;
import scanner.permission.ScannerAccessLevel;
import scanner.permission.ScannerAccessPermissions;

import trader.common.tag.Tags;

public class ScanType extends ScannerListItem implements FilterLike {
    @Deprecated
    public static final String EFP_SCAN_CODE = "EFP";
    public static final String STOCK_SCAN_CODE = "STK";
    /**
     * Prefix that isResidence looks for at the start of the scan code.
     */
    public static final String RESIDENCE_SCAN_CODE = "RESIDENCE_?";
    /**
     * isWatchlist compares this against the instruments string, not against the scan code.
     */
    public static final String WATCHLIST_SCAN_CODE = "WATCHLIST";
    public static final String COMBO_TRADE_TIME_ASC_CODE = "COMBO_ALL_TRADE_TIME_ASC";
    private static final String COMBO_VOLUME_DESC_CODE = "COMBO_ALL_VOLUME_DESC";
    private static final String COMBO_VOLUME_ASC_CODE = "COMBO_ALL_VOLUME_ASC";
    public static final String ETF_STK_ALL_CONTRACTS_CODE = "ETF1_STK_ALL_CONTRACTS";
    public static final String IND_ALL_CONTRACTS_CODE = "IND_ALL_CONTRACTS";
    public static final String FUT_ALL_CONTRACTS_CODE = "FUT_ALL_CONTRACTS";

    private static final String PERCENT_FEATURE = "PCT";
    private static final String YES_VALUE = "yes";
    /**
     * Applied only to ALL_CONTRACTS, in the static block; the field initialisers give every other
     * type Integer.MAX_VALUE for both limits.
     */
    private static final int MAX_RESPONSE_SIZE = 1_000_000;
    /**
     * Must stay declared before MARKET_STATISTICS: static fields initialise in textual order, and
     * a later declaration would still be null when that constructor runs, leaving the type without
     * instrument tags.
     */
    private static final String[] STOCK_TYPES = {"STK"};

    public static final ScanType ALL_CONTRACTS = new ScanType("All Contracts", "STK_ALL_CONTRACTS", ScannerAccessLevel.ALLOWED);
    /**
     * NONE, INVALID and UNDEFINED all have an empty scan code, so they differ only by display name
     * and identity; isInvalid and isNone test identity, not equals.
     */
    public static final ScanType NONE = new ScanType(Tags.NONE.text(), "", null);
    public static final ScanType INVALID = new ScanType(Language.get("Invalid"), "", null);
    public static final ScanType MARKET_STATISTICS = new ScanType(Language.get("Market_statistics"), "MKT_STATS", ScannerAccessLevel.UNRESTRICTED, STOCK_TYPES);

    public static final ScanType MOST_ACTIVE = new ScanType("Most Active", "MOST_ACTIVE", ScannerAccessLevel.ALLOWED);
    public static final ScanType TOP_PERC_GAIN = new ScanType("Top % Gainers", "TOP_PERC_GAIN", ScannerAccessLevel.ALLOWED);
    public static final ScanType TOP_PERC_LOSE = new ScanType("Top % Losers", "TOP_PERC_LOSE", ScannerAccessLevel.ALLOWED);
    public static final ScanType TOP_TRADE_COUNT = new ScanType("Top Trade Count", "TOP_TRADE_COUNT", ScannerAccessLevel.ALLOWED);
    public static final ScanType NEAR_MATURITY = new ScanType("Maturity(Near-Far)", "NEAR_MATURITY_DATE", ScannerAccessLevel.ALLOWED);
    public static final ScanType HIGH_BOND_SPREAD = new ScanType("Spread(High-Low)", "HIGH_BOND_NET_SPREAD_ALL", ScannerAccessLevel.ALLOWED);
    public static final ScanType LOW_BOND_SPREAD = new ScanType("Spread(Low-High)", "LOW_BOND_NET_SPREAD_ALL", ScannerAccessLevel.ALLOWED);
    /**
     * The three combo types share one display name and differ only by scan code, so both equals
     * and isSameAs tell them apart.
     */
    public static final ScanType COMBO_TRADE_TIME = new ScanType(Tags.COMBO.text(), COMBO_TRADE_TIME_ASC_CODE, ScannerAccessLevel.ALLOWED);
    public static final ScanType COMBO_VOLUME_DESC = new ScanType(Tags.COMBO.text(), COMBO_VOLUME_DESC_CODE, ScannerAccessLevel.ALLOWED);
    public static final ScanType COMBO_VOLUME_ASC = new ScanType(Tags.COMBO.text(), COMBO_VOLUME_ASC_CODE, ScannerAccessLevel.ALLOWED);
    /**
     * Built from instances declared above it, so it holds already constructed types; filterTypes
     * in ScanTypeList exempts its members from the delayed-data check. It is a mutable ArrayList,
     * and DEFAULTS refers to the same list object, so a change through either name shows in both.
     */
    public static final List<ScanType> DEFAULT_TYPES = new ArrayList<ScanType>(Arrays.asList(NONE, INVALID, MARKET_STATISTICS));
    /** The built-in types a content's scan type is looked up in when the loaded list lacks it. */
    public static final List<ScanType> DEFAULTS = DEFAULT_TYPES;
    /** The type whose scans cover every instrument. */
    public static final ScanType WILDCARD = new ScanType(Language.get("All"), "*", ScannerAccessLevel.ALLOWED);
    /** The type a new scan starts with. */
    public static final ScanType DEFAULT_TYPE = MOST_ACTIVE;
    /** No type found yet. */
    public static final ScanType UNDEFINED = new ScanType("", "", null);

    private String m_reuters;
    private String m_vendor;      
    private String m_displayName;
    private String m_shortName;
    private String m_scanCode;
    private String m_benchmarkName;
    private String m_projectionName;
    private String m_distanceName;
    private String m_instruments;
    @Deprecated
    private boolean m_absoluteColumns;    

    private Columns m_columns;
    private MobileColumns m_mobileColumns;
    private String m_settings;
    /**
     * The built-ins set this in the constructor, and both shorter overloads pass true.
     */
    private boolean m_supportsSorting = true;
    private String m_locationFilter;
    /**
     * Starts at Integer.MAX_VALUE; ALL_CONTRACTS lowers this and the snapshot limit to
     * MAX_RESPONSE_SIZE in the static block.
     */
    private int m_respSizeLimit = Integer.MAX_VALUE;
    private int m_snapshotSizeLimit = Integer.MAX_VALUE;
    /**
     * Flag text read by DelayedAvailability.isEnabled in isDelayedAvailable.
     */
    private String m_delayedAvail;
    /**
     * Feature list text, split once into featureCache; isPercentType looks for PCT in it.
     */
    private String m_feature;
    private String m_searchName;
    private boolean m_searchDefault;
    private String m_access;
    private String m_rawScanCode;
    /**
     * Read through the same DelayedAvailability.isEnabled parser as the delayed-data flag.
     */
    private String m_nscanOnly;
    /**
     * Built from m_feature on the first getFeatures call; a later change to m_feature is not seen.
     */
    private transient List<String> featureCache; // Do not do any change on it
    /**
     * For built-ins this is a sorted copy made by the constructor; otherwise it is filled lazily
     * from m_instruments. containsInstrument binary-searches it.
     */
    private transient String[] instrumentArray; // must be defensive copied
    /**
     * Parsed once from m_locationFilter and reused on every later call.
     */
    private transient Map<String, Set<String>> locationMap;
    /**
     * Set by setCachedName and resolveName; it takes precedence over every other name in toString.
     */
    private transient String cachedName;
    /**
     * Filled on the first getAccessPermission call, under the instance lock.
     */
    private transient ScannerAccessPermissions cachedPermission;

    static {
        // Runs after every static field above is initialised and after the constructor's field
        // initialisers have set both limits to Integer.MAX_VALUE, so these assignments replace
        // those values.
        ALL_CONTRACTS.m_snapshotSizeLimit = MAX_RESPONSE_SIZE;
        ALL_CONTRACTS.m_respSizeLimit = MAX_RESPONSE_SIZE;
    }

    @Override
    public String getVendor() {
        return m_vendor;
    }

    @Override
    public String getDisplayName() {
        return m_displayName;
    }

    public String getShortName() {
        return m_shortName;
    }

    public String getScanCode() {
        return m_scanCode;
    }

    /** Whether this type carries a non-empty scan code. */
    public boolean hasScanCode() {
        return m_scanCode != null && !m_scanCode.isEmpty();
    }

    public String getBenchmarkName() {
        return m_benchmarkName;
    }

    public String getProjectionName() {
        return m_projectionName;
    }

    public String getDistanceName() {
        return m_distanceName;
    }

    public Columns getColumns() {
        return m_columns;
    }

    public MobileColumns getMobileColumns() {
        return m_mobileColumns;
    }

    /**
     * Splits the settings text again on every call; nothing is cached.
     */
    public List<String> getSettingsList() {
        return StringUtils.splitToList(m_settings);
    }

    public boolean isSupportsSorting() {
        return m_supportsSorting;
    }

    public String getLocationFilter() {
        return m_locationFilter;
    }

    // Delayed data is only available when flagged and access mode is off.
    public boolean isDelayedAvailable() {
        boolean delayedPermission = DelayedAvailability.isEnabled(m_delayedAvail);
        boolean withPermission = delayedPermission && !getContext().useAccessMode();
        return withPermission;
    }

    public int getRespSizeLimit() {
        return m_respSizeLimit;
    }

    public int getSnapshotSizeLimit() {
        return m_snapshotSizeLimit;
    }

    public boolean isPercentType() {
        // Uses the cached feature list, so the split happens once per instance.
        return getFeatures().contains(PERCENT_FEATURE);
    }

    public boolean isNscanOnly() {
        return DelayedAvailability.isEnabled(m_nscanOnly);
    }

    public boolean isResidence() {
        // Needs a non-null scan code, since startsWith is called on it directly.
        return m_scanCode.startsWith(RESIDENCE_SCAN_CODE);
    }

    public boolean isWatchlist() {
        return WATCHLIST_SCAN_CODE.equals(m_instruments);
    }

    public boolean isSearchable() {
        return StringUtils.isNotEmpty(m_searchName);
    }

    public boolean isSearchDefault() {
        return m_searchDefault;
    }

    public String getSearchName() {
        return m_searchName;
    }

    public String getRawScanCode() {
        return m_rawScanCode;
    }

    @Override
    public String getLookupCode() {
        return m_scanCode;
    }

    @Override
    public String getAccess() {
        return m_access;
    }

    @Override
    public List<AbstractField> getFilterFields(ScanParameterResponse params) {
        return null;
    }

    @Override
    public void setScanCode(String code) {
        m_scanCode = code;
    }

    public void setColumns(Columns columns) {
        m_columns = columns;
    }

    @Override
    public void setCachedName(String cachedName) {
        this.cachedName = cachedName;
    }

    @Override
    public void setRawScanCode(String rawScanCode) {
        this.m_rawScanCode = rawScanCode;
    }

    @Override
    public void setDisplayName(String displayName) {
        m_displayName = displayName;
    }

    @Override
    public void setSearchName(String searchName) {
        m_searchName = searchName;
    }

    public ScanType() {
    }

    /**
     * Shorthand for a type with no instrument tags that supports sorting.
     */
    private ScanType(String displayName, String scanCode, ScannerAccessLevel accessLevel) {
        this(displayName, scanCode, accessLevel, null);
    }

    private ScanType(String displayName, String scanCode, ScannerAccessLevel accessLevel, String[] instruments) {
        this(displayName, scanCode, accessLevel, instruments, true);
    }

    /**
     * A null access level leaves m_access null. The instruments are copied so the caller's array
     * is left untouched, and the copy is sorted because containsInstrument uses binary search.
     */
    private ScanType(String displayName, String scanCode, ScannerAccessLevel accessLevel, String[] instruments, boolean supportsSorting) {
        m_displayName = displayName;
        m_scanCode = scanCode;
        m_access = accessLevel == null ? null : accessLevel.xmlName();
        if (instruments != null) {
            instrumentArray = Arrays.copyOf(instruments, instruments.length);
            Arrays.sort(instrumentArray);
        }
        m_supportsSorting = supportsSorting;
    }

    /**
     * Parses m_access once with the flag false and caches the result; synchronized so concurrent
     * first calls end up sharing one instance. Nothing here resets the cache.
     */
    public synchronized ScannerAccessPermissions getAccessPermission() {
        if (cachedPermission == null) {
            cachedPermission = ScannerAccessPermissions.parse(m_access, false, getContext());
        }
        return cachedPermission;
    }

    public ScannerAccessPermissions createAccessPermission() {
        // Parses afresh with the flag true on every call and keeps nothing, unlike
        // getAccessPermission.
        return ScannerAccessPermissions.parse(m_access, true, getContext());
    }

    private List<String> getFeatures() {
        // Lazy build without locking; the returned list is the cache itself, so callers must not
        // change it.
        if (featureCache == null) {
            featureCache = new ArrayList<String>();
            featureCache.addAll(StringUtils.splitToList(m_feature));
        }
        return featureCache;
    }

    public boolean hasReuters() {
        // True only when the Reuters flag text equals yes, as judged by StringUtils.areEqual.
        return StringUtils.areEqual(YES_VALUE, m_reuters);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o == null) || !(o instanceof ScanType)) {
            return false;
        }
        ScanType t2 = (ScanType) o;

        // Both display name and scan code must match. COMBO_VOLUME_DESC and COMBO_VOLUME_ASC share
        // a display name but differ in code, so they are unequal.
        boolean result = StringUtils.areEqual(m_displayName, t2.m_displayName)
                && StringUtils.areEqual(getScanCode(), t2.getScanCode());
        return result;
    }

    @Override
    public String toString() {
        // Picks the first non-empty value among cachedName, display name and search name, and
        // falls back to an empty string; hasTitle relies on this.
        String name = "";
        if (StringUtils.isNotEmpty(cachedName)) {
            name = cachedName;
        } else if (StringUtils.isNotEmpty(m_displayName)) {
            name = m_displayName;
        } else if (StringUtils.isNotEmpty(m_searchName)) {
            name = m_searchName;
        }
        return name;
    }

    /** True where no scan type is chosen: a type other than INVALID without a scan code. */
    public boolean isEmpty() {
        // INVALID is excluded by identity, so it counts as neither empty nor complete. NONE and
        // UNDEFINED are empty because their scan code is empty.
        return this != INVALID && StringUtils.isEmpty(m_scanCode);
    }

    public boolean isInvalid() {
        return this == INVALID;
    }

    public boolean isNoScanCode() {
        return StringUtils.isEmpty(m_scanCode);
    }

    public static boolean isNone(ScanType scanCode) {
        // Identity test: null counts as NONE, but another instance with NONE's field values does
        // not.
        return scanCode == NONE || scanCode == null;
    }

    public boolean matchesTag(String tag) {
        // Accepts when the tag is empty, when the type has no instrument tags at all, or when the
        // tag is among them. MARKET_STATISTICS has the tags {STK}, so STK and an empty tag match
        // while IND does not.
        boolean result = StringUtils.isEmpty(tag)
                || (getInstrumentArray().length == 0)
                || containsInstrument(tag);
        return result;
    }

    // Filter format: "region:code,code;region:code,..."
    public Map<String, Set<String>> getLocationMap() {
        // Built once without locking, although the map itself is a ConcurrentHashMap.
        if (locationMap == null) {
            locationMap = new ConcurrentHashMap<>();
            if (StringUtils.isNotEmpty(m_locationFilter)) {
                StringTokenizer locationFilterTokens = new StringTokenizer(m_locationFilter, ";");
                while (locationFilterTokens.hasMoreTokens()) {
                    String eachRegionSettings = locationFilterTokens.nextToken();
                    // Each segment must contain a colon: without one, indexOf gives -1 and
                    // substring throws. The region is the text before the first colon.
                    String region = eachRegionSettings.substring(0, eachRegionSettings.indexOf(":"));

                    // Worked example: EU:A,B;US:C yields EU mapped to {A, B} and US to {C}. A
                    // region with nothing after its colon maps to an empty set.
                    String locationCodes = eachRegionSettings.substring(eachRegionSettings.indexOf(":") + 1);
                    Set<String> locationCollection = new HashSet<String>();
                    StringTokenizer locationCodeTokens = new StringTokenizer(locationCodes, ",");
                    while (locationCodeTokens.hasMoreTokens()) {
                        String eachLocationCode = locationCodeTokens.nextToken();
                        locationCollection.add(eachLocationCode);
                    }

                    // A region that appears twice keeps only its last set of codes.
                    locationMap.put(region, locationCollection);
                }

            }
        }
        return locationMap;
    }

    private String[] getInstrumentArray() {
        if (instrumentArray == null) {
            // Reached for types whose array was not set by the constructor, such as those built
            // with the no-argument constructor.
            instrumentArray = splitToArray(m_instruments);
        }
        return instrumentArray;
    }

    public boolean containsInstrument(String instrument) {
        // A null instrument gives false before any search is made.
        return ((instrument != null) && (Arrays.binarySearch(getInstrumentArray(), instrument) >= 0));
    }

    /** The type is flagged as the default of its list. */
    public boolean isDefault() {
        return m_searchDefault;
    }

    /** The type names a scan that can run: it has a scan code and is not INVALID. */
    public boolean isComplete() {
        return !isEmpty() && !isInvalid();
    }

    /** A content with this type must be given the default type: it has none that can run. */
    public static boolean needsDefault(ScanType type) {
        // null and every incomplete type need the default: NONE (empty code) and INVALID both give
        // true, while MOST_ACTIVE gives false.
        return type == null || !type.isComplete();
    }

    /** Both types run the same scan (the same scan code). */
    public boolean matches(ScanType other) {
        // Unlike equals, this ignores the display name.
        return isSameAs(other);
    }

    /** The type has a name to show as a title. */
    public boolean hasTitle() {
        // Uses toString, so a name set through cachedName also counts as a title.
        return !isEmpty() && StringUtils.isNotEmpty(toString());
    }

    /** The locations the type may scan, by region (see getLocationMap). */
    public Map<String, Set<String>> getLocations() {
        return getLocationMap();
    }

    /** Shows the type by its search name in search views, else by its display name. */
    public void setSearchLabel(boolean search) {
        // The chosen name stays in cachedName for toString; the value returned by resolveName is
        // dropped.
        resolveName(search);
    }

    public ScannerAccessPermissions getAccessPermissions() {
        return getAccessPermission();
    }

    public boolean isSameAs(ScanType s2) {
        return sameScanCode(s2, this);
    }

    private static boolean sameScanCode(ScanType s2, ScanType s3) {
        // A null on either side gives false, even when both are null.
        if ((s2 == null) || (s3 == null)) {
            return false;
        }
        return StringUtils.areEqual(s2.getScanCode(), s3.getScanCode());
    }

    public String resolveName(boolean searchName) {
        // Cleared first so a stale name never survives. With searchName false, the search name is
        // still the last fallback when the display name is null. With true and a null search name,
        // the display name is used.
        cachedName = null;
        if (searchName) {
            cachedName = m_searchName;
        }
        if (cachedName == null) {
            cachedName = m_displayName;
        }
        if (cachedName == null) {
            cachedName = m_searchName;
        }
        return cachedName;
    }
}
