/*
 * Models one scanner instrument entry: a name, a type code, security types, a comma-separated
 * filter string, a group, and comma-separated context and feature codes, plus static entries for
 * placeholders and special cases. An instrument whose type is the Global group stands for many
 * members. For such an instrument, getLocationSet asks the LocationTree for the member locations,
 * and getFilterString merges the members' filters through joinLocations. Any other instrument
 * answers with its own type and filters. typeSet, featureCodeSet and contextList are built on
 * first use, and nothing in the class resets them, so later setter calls or member changes do not
 * show in them.
 */
package scanner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jfix.ColumnFilter;

import ji18n.Language;

import jutils.StringUtils;

public class Instrument extends ScannerListItem {
	/**
	 * Placeholder with an empty name. isScannable rejects it by identity, because its NONE type is
	 * not empty.
	 */
	public static final Instrument EMPTY = new Instrument("", ColumnFilter.NONE.toString(), "");
	public static final String RESIDENCE_TYPE = "RESIDENCE";
	public static final String WATCHLIST_TYPE = "WATCHLIST";
	public static final String GLOBAL_GROUP = "Global";
	public static final String MARKET_STATISTICS_GROUP = "Market Statistics";
	public static final String MUNI_BOND_TYPE = "BOND.MUNI";
	public static final String CD_BOND_TYPE = "BOND.CD";
	public static final String AGENCY_BOND_TYPE = "BOND.AGNCY";
	public static final String GOVT_BOND_TYPE = "BOND.GOVT";
	public static final String NON_US_GOVT_BOND_TYPE = "BOND.GOVT.NON-US";
	/**
	 * The constructor takes the name first, so this entry is named "RESIDENCE" and its type is the
	 * Global group. That makes isGlobal true, and getLocationSet asks the tree for detailed
	 * locations for this entry only. Its getScanTypeKey returns just the scan code, or null, with
	 * no type prefix.
	 */
	public static final Instrument RESIDENCE = new Instrument(RESIDENCE_TYPE, GLOBAL_GROUP, null, ColumnFilter.STOCK.toString()) {
		@Override
		public String getScanTypeKey(ScanType scanType) {
			String s;
			if(scanType == null)
				s = null;
			else if(!scanType.hasScanCode())
				s = null;
			else
				s = scanType.getScanCode();
			String code = s;
			return code;
		}
	};
	/**
	 * Global like RESIDENCE, but it keeps the default key, so a scan code "X" gives "Global.X".
	 */
	public static final Instrument WATCHLIST = new Instrument(WATCHLIST_TYPE, GLOBAL_GROUP, null, ColumnFilter.STOCK.toString());
	public static final Instrument INVALID = new Instrument(Language.get("Invalid"), ColumnFilter.NONE.toString(), "");
	public static final Instrument SELECT = new Instrument(Language.get("Select"), ColumnFilter.NONE.toString(), "");
	public static final Instrument STOCKS = new Instrument(Language.get("Stocks"), ColumnFilter.STOCK.toString(), "");
	public static final Instrument US_CORPORATE_BONDS = new Instrument("US Corporate Bonds", ColumnFilter.BOND.toString(), "");
	@Deprecated
	public static final Instrument US_EFPS = new Instrument("US EFPs", "EFP", "", ColumnFilter.EFP.toString());
	/**
	 * Its filters are null, and isCloudScanNotSupported reports true for this exact object
	 * whatever the flag holds.
	 */
	public static final Instrument MARKET_STATISTICS = new Instrument(Language.get("Market_statistics"), MARKET_STATISTICS_GROUP, null);
	/**
	 * The override returns the same layout the default would, since "NATCOMB" is neither a bond
	 * type nor "EFP".
	 */
	public static final Instrument NATIVE_COMBOS = new Instrument("Native Combos", "NATCOMB", "") {
		@Override
		public String getLayoutType() {
			return "ScannerLayoutNew";
		}
	};
	/** The instrument of wildcard scan types: any instrument. */
	public static final Instrument WILDCARD = new Instrument("*", "*", "");
	//bond groupings recognised by name in isSpecialBond
	private static final Instrument NON_US_SOVEREIGN_BONDS = new Instrument("Non-US Sovereign Bonds", ColumnFilter.BOND.toString(), "");
	/**
	 * Only the names of these two entries are used, by isSpecialBond.
	 */
	private static final Instrument CORPORATE_BONDS = new Instrument("Corporate Bonds", ColumnFilter.BOND.toString(), "");


	/** The code of the instrument (e.g. "STK"), which the scan locations are listed under. */
	public String getLocationCode() {
		return m_type;
	}

	/**
	 * getMembers hands out this live set, so callers that add to it change what getAllTypes,
	 * joinLocations and getComponents see. Transient fields like this one and the caches below are
	 * left out of Java serialization.
	 */
	private transient Set<Instrument> members = new LinkedHashSet();
	private transient Set<String> typeSet;
	private transient String sourceName;
	private transient List<String> contextList;
	private transient Set<String> featureCodeSet;

	private String m_name;
	private String m_type;
	private String m_secType;
	private String m_nscanSecType;
	private String m_filters;
	private String m_group;
	private String m_delayedAvail;
	private String m_shortName;
	private String m_context;
	private boolean m_cloudScanNotSupported;
	private String m_featureCodes;

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public String getType() {
		return m_type;
	}

	@Override
	public String getShortName() {
		return m_shortName;
	}

	@Override
	public boolean isCloudScanNotSupported() {
		// The check is by identity, so an equal copy of MARKET_STATISTICS relies on its own flag.
		return this == MARKET_STATISTICS || m_cloudScanNotSupported;
	}

	/** The region a regional stock instrument covers (its type "STOCK.EU" gives "EU"), else null. */
	public String getRegionCode() {
		String type = getType();
		return type != null && type.startsWith("STOCK.") ? type.substring("STOCK.".length()) : null;
	}

	public boolean isRegion() {
		return getRegionCode() != null;
	}

	public boolean isBond() {
		return isBondTypeName(m_type);
	}

	@Override
	@Deprecated
	public boolean isEfpType() {
		return "EFP".equals(m_type);
	}

	public boolean isNativeCombo() {
		return "NATCOMB".equalsIgnoreCase(m_type);
	}

	public String getSecType() {
		return m_secType;
	}

	/** The security type code the instrument scans (e.g. "STK"), as the scanner's symbol. */
	public String getSymbol() {
		return getSecType();
	}

	/** The scan of the type over the instrument, e.g. "Top % Gainers: US Stocks". */
	public String describe(ScanType scanType) {
		return scanType == null ? getName() : scanType.getDisplayName() + ": " + getName();
	}

	/** Text describing the instrument: its qualified description. */
	public String getDescription() {
		return getQualifiedDescription();
	}

	/** The name with the group the instrument is listed in, e.g. "US Stocks (Global)". */
	public String getQualifiedDescription() {
		String group = getGroup();
		return group == null || group.isEmpty() ? getName() : getName() + " (" + group + ")";
	}

	/** Whether a scan can run over the instrument: not a placeholder and of a known type. */
	public boolean isScannable() {
		// Identity comparison, so an equal but distinct copy of INVALID or SELECT counts as
		// scannable, because their types are non-empty.
		return this != INVALID && this != SELECT && this != EMPTY && m_type != null && !m_type.isEmpty();
	}

	/** The product code the scan catalog lists the instrument under: its type. */
	public String getProduct() {
		return m_type;
	}

	/**
	 * Prefers the nscan security type when it is non-empty. For example, nscan "" with sec type
	 * "STK" gives "STK".
	 */
	public String getEffectiveSecType() {
		String result;
		if(StringUtils.isNotEmpty(m_nscanSecType))
			result = m_nscanSecType;
		else
			result = m_secType;
		String scanType = result;
		return scanType;
	}

	public String getGroup() {
		return m_group;
	}

	public Set<Instrument> getMembers() {
		return members;
	}

	public String getSourceName() {
		return sourceName;
	}

	private String readFilters() {
		return m_filters;
	}

	public String getFilters() {
		return readFilters();
	}

	public boolean isDelayedAvailable() {
		return DelayedAvailability.isAvailable(m_delayedAvail);
	}

	public String getContext() {
		return m_context;
	}

	public String getFeatureCodes() {
		return m_featureCodes;
	}

	@Override
	public void setName(String name) {
		this.m_name = name;
	}

	@Override
	public void setShortName(String shortName) {
		this.m_shortName = shortName;
	}

	@Override
	public void setType(String type) {
		this.m_type = type;
	}

	@Override
	public void setGroup(String group) {
		this.m_group = group;
	}

	@Override
	public void setSecType(String secType) {
		this.m_secType = secType;
	}

	@Override
	public void setNscanSecType(String nscanSecType) {
		this.m_nscanSecType = nscanSecType;
	}

	@Override
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public Instrument() {
	}

	private Instrument(String name, String type, String filters, String secType) {
		this.m_name = name;
		this.m_type = type;
		this.m_filters = filters;
		this.m_secType = secType;
	}

	private Instrument(String name, String type, String filters) {
		this(name, type, filters, null);
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Only name and type are compared. Security type, group, filters and members are ignored.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result;
		if(this == other)
			result = true;
		else if(!(other instanceof Instrument))
			result = false;
		else {
			Instrument inst = (Instrument)other;
			boolean b = StringUtils.areEqual(m_name, inst.m_name);
			if(!b)
				b = false;
			else
				b = StringUtils.areEqual(m_type, inst.m_type);
			if(!b)
				result = false;
			else
				result = true;
		}
		boolean b = result;
		return b;
	}

	public boolean isGlobal() {
		// Tests the type, not m_group, against the Global group name.
		return GLOBAL_GROUP.equals(getType());
	}

	public boolean hasType() {
		return StringUtils.isNotEmpty(m_type);
	}

	public boolean isWatchlistType() {
		return ColumnFilter.STOCK.equals(getType());
	}

	/**
	 * True when either the type or the security type matches the STOCK filter. The following
	 * if/else leaves b unchanged.
	 */
	public boolean isGroupOrSecType() {
		boolean b = ColumnFilter.STOCK.equals(getType());
		if(!b)
			b = ColumnFilter.STOCK.equals(getSecType());
		if(!b)
			b = false;
		else
			b = true;
		boolean flag = b;
		return flag;
	}

	public boolean isSpecialType() {
		return ColumnFilter.SPECIAL.equals(getType());
	}

	public boolean isIndexType() {
		return ColumnFilter.INDEX.equals(getType());
	}

	public boolean isAgencyBond() {
		return AGENCY_BOND_TYPE.equals(getType());
	}

	/**
	 * Built once. For a global instrument it holds the members' types in iteration order, with
	 * duplicates merged; otherwise it holds the single type. Members added after the first call
	 * are not reflected.
	 */
	public Set<String> getAllTypes() {
		if(typeSet == null) {
			typeSet = new LinkedHashSet();
			if(isGlobal()) {
				for(Instrument inst : getMembers())
					typeSet.add(inst.getType());
			} else {
				typeSet.add(getType());
			}
		}
		return typeSet;
	}

	/**
	 * StringTokenizer skips empty tokens and does not trim. "A,,B" gives {A, B}, while "A, B"
	 * gives "A" and " B".
	 */
	public Set<String> getFeatureCodeSet() {
		if(featureCodeSet == null) {
			featureCodeSet = new HashSet();
			if(StringUtils.isNotEmpty(m_featureCodes)) {
				StringTokenizer tok = new StringTokenizer(m_featureCodes, ",");
				while(tok.hasMoreTokens())
					featureCodeSet.add(tok.nextToken());
			}
		}
		return featureCodeSet;
	}

	/**
	 * Split once on first call and reused afterwards.
	 */
	public List<String> getContextList() {
		if(contextList == null)
			contextList = StringUtils.splitToList(getContext(), ",");
		return contextList;
	}

	/**
	 * A global instrument gets a fresh set from the tree on each call. Any other instrument gets
	 * the cached typeSet object itself, so changing the returned set changes the cache.
	 */
	public Set<String> getLocationSet(LocationTree tree, boolean preserveOrder) {
		if(isGlobal()) {
			Set set = new LinkedHashSet();
			boolean detail = this == RESIDENCE;
			tree.filterByInstrument(this, detail).applySelection(set, preserveOrder);
			return set;
		} else {
			return getAllTypes();
		}
	}

	public Set<String> getLocationSet(LocationTree tree) {
		return getLocationSet(tree, false);
	}


	/**
	 * Returns a semicolon separated string of all the locations encompassed by
	 * this instrument.
	 */
	/** The type the instrument's locations are listed under: its type, e.g. the Global group. */
	public String getLocationType() {
		return getType();
	}

	/**
	 * The code a scan of the instrument over the tree's locations is asked for: the location types
	 * of the instrument the tree holds, e.g. "STK.US;STK.EU", or the instrument's own code when the
	 * tree holds none.
	 */
	public String getScanCode(LocationTree tree) {
		// A null tree is treated like a tree with no locations, so the result falls back to the
		// location code.
		String types = tree == null ? "" : getLocationString(tree);
		return StringUtils.isEmpty(types) ? getLocationCode() : types;
	}

	/**
	 * Joins with ';' between entries only, so an empty location set yields "".
	 */
	public String getLocationString(LocationTree tree) {
		StringBuilder sb = new StringBuilder();
		for(String type : getLocationSet(tree)) {
			if(sb.length() > 0)
				sb.append(';');
			sb.append(type);
		}

		return sb.toString();
	}

	/**
	 * For a non-global instrument, the tree and preserveOrder are ignored and the instrument's own
	 * filters are returned. A global one with no tree returns null.
	 */
	public String getFilterString(LocationTree tree, boolean preserveOrder) {
		if(isGlobal()) {
			if(tree == null)
				return null;
			String s = joinLocations(getLocationSet(tree, preserveOrder), preserveOrder);
			return s;
		} else {
			return readFilters();
		}
	}

	/** Joins the member filters; unless preserveOrder is set, only filters shared by every location are kept. */
	public String joinLocations(Set<String> set, boolean preserveOrder) {
		int filterCount = set.size();
		Map<String, Integer> instCountMap = new LinkedHashMap<>();
		for(Instrument inst : getMembers()) {
			if(!set.contains(inst.getType()))
				continue;
			String filters = inst.readFilters();
			if(filters.contains(",")) {
				for(StringTokenizer tok = new StringTokenizer(filters, ","); tok.hasMoreTokens();)
					addCount(instCountMap, tok.nextToken());
			} else {
				addCount(instCountMap, filters);
			}
		}

		StringBuilder sb = new StringBuilder();
		for(Iterator<String> iterator1 = instCountMap.keySet().iterator(); iterator1.hasNext();) {
			String key = iterator1.next();
			int count = instCountMap.get(key).intValue();
			if(count == filterCount || preserveOrder) {
				if(sb.length() > 0)
					sb.append(",");
				sb.append(key);
			}
		}

		return sb.toString();
	}

	/** The filter codes allowed for this instrument; codes from the cache keep every member's filters. */
	public String getAllowedCodes(LocationTree tree, boolean fromTwsCache) {
		// fromTwsCache goes in as preserveOrder, so cached codes keep every member filter rather
		// than only the shared ones.
		return getFilterString(tree, fromTwsCache);
	}

	public String getDefaultFilter(LocationTree tree) {
		return getFilterString(tree, false);
	}

	/**
	 * Removing before putting moves the key to the end of the LinkedHashMap, so joinLocations
	 * lists filters by their last occurrence. "x,y" then "x" yields the order y, x.
	 */
	private void addCount(Map<String, Integer> map, String key) {
		Integer count = map.remove(key);
		if(count == null)
			count = new Integer(0);
		map.put(key, new Integer(count.intValue() + 1));
	}

	public boolean isAvailable() {
		return true;
	}

	/**
	 * A type "STK" with scan code "HOT" gives "STK.HOT". With no scan type, or an empty scan code,
	 * the key is just "STK".
	 */
	public String getScanTypeKey(ScanType scanType) {
		String s;
		if(scanType == null)
			s = null;
		else if(!scanType.hasScanCode())
			s = null;
		else
			s = scanType.getScanCode();
		String code = s;
		String key;
		if(StringUtils.isNotEmpty(code))
			key = m_type + "." + code;
		else
			key = m_type;
		return key;
	}

	/** Returns the layout type name used for scanner data of this instrument. */
	public String getLayoutType() {
		// Bond and EFP instruments use their type as the layout name, for example "BOND.MUNI". All
		// others share one layout.
		return isBond() || isEfpType() ? m_type : "ScannerLayoutNew";
	}

	public boolean isSpecialBond() {
		// Matches by name only, so a differently named bond of the same type is not special.
		boolean result = StringUtils.areEqual(NON_US_SOVEREIGN_BONDS.getName(), m_name);
		if(!result)
			result = StringUtils.areEqual(CORPORATE_BONDS.getName(), m_name);
		if(!result)
			result = false;
		else
			result = true;
		return result;
	}

	/**
	 * A null name is false, since the equals contract returns false for null.
	 */
	public static boolean isBondTypeName(String typeName) {
		boolean result = ColumnFilter.BOND.equals(typeName);
		if(!result)
			result = ColumnFilter.ALT_BOND.equals(typeName);
		if(!result)
			result = MUNI_BOND_TYPE.equals(typeName);
		if(!result)
			result = CD_BOND_TYPE.equals(typeName);
		if(!result)
			result = AGENCY_BOND_TYPE.equals(typeName);
		if(!result)
			result = GOVT_BOND_TYPE.equals(typeName);
		if(!result)
			result = NON_US_GOVT_BOND_TYPE.equals(typeName);
		if(!result)
			result = false;
		else
			result = true;
		boolean b = result;
		return b;
	}

	/**
	 * Each pass gathers all matches before removing them, so the list is not changed while it is
	 * being iterated. A null list returns at once, and an empty one runs no pass.
	 */
	public static void removeMatching(InstrumentList instruments, InstrumentPredicate pred) {
		if(instruments == null)
			return;
		int size = instruments.size();
		//the removal pass is repeated once per original element
		for(int last = size - 1; last >= 0; last--) {
			List removals = new ArrayList(size);
			for(Iterator iterator = instruments.iterator(); iterator.hasNext();) {
				Instrument instrument = (Instrument)iterator.next();
				if(pred.matches(instrument))
					removals.add(instrument);
			}

			if(removals.size() > 0)
				instruments.removeAll(removals);
		}

	}

	public boolean isValidName(String s) {
		return StringUtils.isValid(s);
	}

	public boolean matchesSecType(String s) {
		// Case-insensitive, so "stk" matches a security type "STK".
		return StringUtils.equalsIgnoreCase(m_secType, s);
	}

	public boolean isValidValue(String s) {
		return StringUtils.isValid(s);
	}

	/** The instrument's type code, as getType. */
	public String getInstrumentType() {
		return getType();
	}

	/** The instruments a multi-instrument entry combines, in order; empty for a single one. */
	public List<Instrument> getComponents() {
		// Returns a new list, so changing it leaves the members set alone.
		return new java.util.ArrayList<>(getMembers());
	}
}
