/*
 * Holds a list of ReutersEntry items as a SharedSource and writes them in a compact form built
 * around the key pair that occurs most often. computeMostCommonKey picks that pair,
 * buildSourceString encodes the entries sharing it as groups of conids with their source lists,
 * and format writes the remaining entries one by one after that header. parseTags reads the header
 * back, recreates an entry for each conid and source, and registers a HeadlineRewriter in
 * TagRegistry under the rest of the string. Derived values are cached in fields that addTag and
 * clearCache reset, and the static compressed switch, on by default, changes the behaviour of
 * every instance and of ReutersConidSource.toProperties.
 */
package feature.mt.shared.reuters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.mt.shared.SharedSource;
import feature.mt.shared.SourceInfo;
import feature.mt.shared.TagRegistry;
import feature.mt.shared.UrlFingerprint;

public class ReutersTagSet extends SharedSource implements Iterable<ReutersEntry>
{
	private static final Logger LOGGER = LogManager.getLogger(ReutersTagSet.class);

	protected static final String TAGS_KEY = "tags";
	private static final String NOT_COMPRESSED_MARKER = "NOT_COMPRESSED";
	private static final String REUTERS_TYPE = "REUTERS";
	private static final String ALL_SUB_MARKER = "ALL_SUB";

	/**
	 * Result of computeMostCommonKey when the list is empty, built once from the no-argument
	 * FinancialsPeriod constructor.
	 */
	private static final FinancialsPeriod defaultKey;

	/**
	 * Static and shared by every instance, so setCompressed changes how all sets serialize, parse
	 * and compare.
	 */
	private static boolean compressed;
	private final List<ReutersEntry> items;

	/**
	 * Sorted copy of the entries' conids for hasConid; null until first needed and again after
	 * clearCache.
	 */
	private int[] sortedConids;
	private FinancialsPeriod cachedMostCommon;
	private String cachedSources;
	/**
	 * Depends only on getSource(), not on the items, and clearCache leaves it alone.
	 */
	private SourceInfo cachedSourceInfo;

	/**
	 * Both counts are stored as given through the setters or fromProperties and are never computed
	 * from items.
	 */
	private int conidCount;
	private int totalCount;

	static
	{
		setCompressed(true);
		defaultKey = new FinancialsPeriod();
	}

	/**
	 * Default constructor. Creates a ReutersTagSet with an empty fingerprint and no source. Initializes conidCount and
	 * totalCount to 0.
	 */
	public ReutersTagSet()
	{
		this(new UrlFingerprint(), null, 0);
	}

	/**
	 * Constructs a ReutersTagSet with the specified capacity.
	 * @param capacity initialize the capacity of the internal list
	 */
	public ReutersTagSet(int capacity)
	{
		this(new UrlFingerprint(), null, capacity);
	}

	public ReutersTagSet(Collection<? extends ReutersEntry> c)
	{
		// No cache exists yet at this point, so adding straight to items needs no clearCache.
		this(c.size());
		items.addAll(c);
	}

	public ReutersTagSet(UrlFingerprint fp, String source)
	{
		this(fp, source, 0);
	}

	protected ReutersTagSet(UrlFingerprint fp, String source, int size)
	{
		super(fp, source);

		// A size of zero or less falls back to an initial capacity of 10.
		items = new ArrayList<>(size > 0 ? size : 10);
	}

	public void addTag(ReutersEntry entry)
	{
		items.add(entry);
		// Every derived value depends on the item list, so each cache must be dropped after a
		// change.
		clearCache();
	}

	public int itemCount()
	{
		return items.size();
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public int getConidCount()
	{
		return conidCount;
	}

	public ReutersEntry getItem(int ix)
	{
		return items.get(ix);
	}

	@Override
	protected String getKey()
	{
		return TAGS_KEY;
	}

	public void setTotalCount(int count)
	{
		totalCount = count;
	}

	public void setConidCount(int count)
	{
		conidCount = count;
	}

	@Override
	public Properties toProperties()
	{
		Properties props = super.toProperties();

		if (isCompressed())
		{
			// In compressed mode each count is written only when non-zero; fromProperties treats
			// an absent key as zero again.
			if (conidCount != 0)
			{
				props.setProperty("conid_count", Integer.toString(conidCount));
			}

			if (totalCount != 0)
			{
				props.setProperty("total_count", Integer.toString(totalCount));
			}
		}
		else
		{
			if (conidCount != 0)
			{
				props.setProperty("total_count", Integer.toString(totalCount));
			}
		}

		return props;
	}

	@Override
	public String getName()
	{
		return format(true);
	}

	public String format(boolean forAr)
	{
		StringBuilder sb;

		sb = new StringBuilder(forAr ? 30 : 50);

		// With forAr only entries outside the most common key pair are written individually, since
		// buildSourceString already encodes the others in the header.
		List<ReutersEntry> itemsU = (forAr) ? filterItems() : items;

		if (isCompressed() && forAr)
		{
			// Header of three fields, each ended by OUTER_SPLIT, in the order parseTags reads
			// them: primary key, secondary key, source string.
			sb.append(getPrimaryKey()).append(StringUtils.OUTER_SPLIT);
			sb.append(getSecondaryKey()).append(StringUtils.OUTER_SPLIT);
			sb.append(buildSourceString()).append(StringUtils.OUTER_SPLIT);
		}

		// When not compressed only a single entry is written
		for (int i = (isCompressed() || !forAr) ? 0 : 1; i < itemsU.size(); i++)
		{
			sb.append(itemsU.get(i).serialize()).append("|");
			if (isNotCompressed())
			{
				break;
			}
		}

		return sb.toString();
	}

	public boolean containsConid(String conid)
	{
		boolean contains;

		contains = false;
		for (int i = 0, size = items.size(); i < size; ++i)
		{
			// The comparison is textual: "07" does not match conid 7, because the entry's conid is
			// turned into its plain decimal string.
			contains = StringUtils.objectsEqual((Object) conid, (Object) Integer.toString(items.get(i).getConid()));
			if (!isCompressed())
			{
				break;
			}
			if (contains)
			{
				break;
			}
		}

		return contains;
	}

	public boolean hasConid(int conid)
	{
		int pos;

		if (isCompressed())
		{
			// The sorted array is built once and reused until clearCache, so repeated lookups cost
			// one binary search each.
			if (sortedConids == null)
			{
				final int size = items.size();
				sortedConids = new int[size];
				for (int i = 0; i < size; i++)
				{
					sortedConids[i] = items.get(i).getConid();
				}
				Arrays.sort(sortedConids);
			}

		}

		pos = Arrays.binarySearch(sortedConids, conid);
		if (isCompressed())
		{
			// Any non-negative binarySearch result means found and is folded to 1, so the bit test
			// below yields true exactly when the conid is present.
			pos = pos >= 0 ? 1 : 0;
		}

		return (pos & 1) != 0;
	}

	@Override
	public Iterator<ReutersEntry> iterator()
	{
		return new ReutersTagIterator(this, items.iterator());
	}

	/**
	 * cachedSourceInfo is deliberately not reset here.
	 */
	private void clearCache()
	{
		sortedConids = null;
		cachedMostCommon = null;
		cachedSources = null;
	}

	List<ReutersEntry> filterItems()
	{
		List<ReutersEntry> filterItems;
		ReutersEntry entry;
		boolean samePrimary;

		filterItems = new ArrayList<>(items.size());

		// Keeps the entries whose keys differ from the most common key pair
		for (int i = 0, size = items.size(); i < size; i++)
		{
			entry = items.get(i);
			samePrimary = StringUtils.areEqual(entry.getPrimaryKey(), getPrimaryKey());
			if (isNotCompressed())
			{
				break;
			}

			// Matching entries are left out because buildSourceString already encodes them as
			// conid and source groups.
			if (!samePrimary || !StringUtils.areEqual(entry.getSecondaryKey(), getSecondaryKey()))
			{
				filterItems.add(entry);
			}
		}

		return (filterItems);
	}

	private FinancialsPeriod computeMostCommonKey()
	{
		AtomicInteger nextCount;
		FinancialsPeriod curKey;
		Map<FinancialsPeriod, AtomicInteger> keyOccurrenceCounts;
		ReutersEntry entry;
		int upperBound, numOccurs, maxOccurs;

		if (isNotCompressed())
		{
			return (cachedMostCommon);
		}

		// Counts every entry's FinancialsPeriod and keeps the first key with a strictly greater
		// count; with keys A, A, B the count of A is 2 and A wins, while ties follow HashMap
		// iteration order.
		if (cachedMostCommon == null)
		{
			curKey = defaultKey;
			upperBound = items.size();
			keyOccurrenceCounts = new HashMap<>(upperBound);
			for(int i = 0; i < upperBound; i++)
			{
				entry = items.get(i);
				curKey = new FinancialsPeriod(entry);
				nextCount = keyOccurrenceCounts.get(curKey);

				if (nextCount == null)
				{
					nextCount = new AtomicInteger();
					keyOccurrenceCounts.put(curKey, nextCount);
				}
				nextCount.incrementAndGet();
			}

			maxOccurs = 0;
			for (FinancialsPeriod key : keyOccurrenceCounts.keySet())
			{
				nextCount = keyOccurrenceCounts.get(key);
				numOccurs = nextCount.get();
				if (numOccurs > maxOccurs)
				{
					maxOccurs = numOccurs;
					curKey = key;
				}
			}

			// An empty list never enters either loop, so defaultKey is cached.
			cachedMostCommon = curKey;
		}

		return (cachedMostCommon);
	}

	private SourceInfo getSourceInfo()
	{
		if (isNotCompressed())
		{
			return (cachedSourceInfo);
		}

		// A source with a null or empty key leaves the cache null, which buildSourceString treats
		// as no known full source list.
		if (cachedSourceInfo == null && getSource() != null && StringUtils.isNotEmpty(getSource().getKey()))
		{
			cachedSourceInfo = new SourceInfo(getSource());
		}

		return (cachedSourceInfo);
	}

	String getPrimaryKey()
	{
		return FinancialsPeriod.primaryKey(computeMostCommonKey());
	}

	String getSecondaryKey()
	{
		return FinancialsPeriod.secondaryKey(computeMostCommonKey());
	}

	String buildSourceString()
	{
		SourceInfo si;
		Map<Integer, TreeSet<String>> conidMapOfNotC;
		TreeSet<String> addSet;
		ReutersEntry entry;
		Map<String, StringBuilder> sourceMapOfConids;
		StringBuilder sb;
		String key, subSourceString, superSourceString;
		TreeSet<String> knownPopulatedSources;

		if (isNotCompressed())
		{
			return (cachedSources);
		}

		if (cachedSources == null)
		{
			// LinkedHashMap keeps conids in order of first appearance, so the output depends only
			// on the item order; each TreeSet holds that conid's normalized tags sorted and
			// without duplicates.
			conidMapOfNotC = new LinkedHashMap<>(items.size());
			for (int i = 0, count = items.size(); i < count; i++)
			{
				entry = items.get(i);
				if (StringUtils.areEqual(entry.getPrimaryKey(), getPrimaryKey())
					&& StringUtils.areEqual(entry.getSecondaryKey(), getSecondaryKey()))
				{
					addSet = conidMapOfNotC.get(entry.getConid());
					if (addSet == null)
					{
						addSet = new TreeSet<>();
						conidMapOfNotC.put(entry.getConid(), addSet);
					}

					addSet.add(StringUtils.normalize(entry.getTag()));
				}
			}

			// Group the conids by their set of sources
			sourceMapOfConids = new LinkedHashMap<>(conidMapOfNotC.size());
			for (Integer conid : conidMapOfNotC.keySet())
			{
				key = StringUtils.join(conidMapOfNotC.get(conid));
				sb = sourceMapOfConids.get(key);
				if (sb == null)
				{
					sb = new StringBuilder();
					sourceMapOfConids.put(key, sb);
				}
				else
				{
					sb.append(",");
				}

				sb.append(conid);
			}

			si = getSourceInfo();
			superSourceString = si != null ? si.toSourceString() : null;
			knownPopulatedSources = superSourceString != null ?
				new TreeSet<>(StringUtils.splitToList(superSourceString, ",")) : null;

			sb = new StringBuilder(100);
			for (String sourceSet : sourceMapOfConids.keySet())
			{
				if (sb.length() != 0)
				{
					sb.append(":");
				}
				sb.append((CharSequence) sourceMapOfConids.get(sourceSet));
				sb.append(":");

				// When the group's sources equal the full list from the source info, the bare
				// marker stands for all of them and parseTags expands it back.
				if (StringUtils.areEqual(superSourceString, sourceSet) && superSourceString != null)
				{
					sb.append(ALL_SUB_MARKER);
					continue;
				}

				// Use the shorter of the plain source set and its complement notation
				subSourceString = joinSubset(knownPopulatedSources, sourceSet);
				// A tie keeps the plain list; with no known full list joinSubset returns the set
				// unchanged, so the plain list is kept as well.
				if (subSourceString.length() >= sourceSet.length())
				{
					sb.append(sourceSet);
				}
				else
				{
					sb.append(subSourceString);
				}
			}

			cachedSources = sb.toString();
		}

		return (cachedSources);
	}

	/**
	 * Builds ALL_SUB followed by ",source" for each source of the full set absent from the subset,
	 * in TreeSet order; full set {a,b,c,d} and subset "a,b,c" give "ALL_SUB,d".
	 */
	private static String joinSubset(TreeSet<String> superSet, String subSet)
	{
		boolean addCurrentEntry;

		if (superSet == null)
		{
			return (subSet);
		}
		TreeSet<String> subSourceList;
		StringBuilder sb;

		sb = new StringBuilder(50);
		subSourceList = new TreeSet<>(StringUtils.splitToList(subSet, ","));

		// ALL_SUB followed by the sources of the super set missing from the sub set
		sb.append(ALL_SUB_MARKER);
		for (String tmpSource : superSet)
		{
			if (isNotCompressed())
			{
				return (tmpSource);
			}

			addCurrentEntry = !subSourceList.contains(tmpSource);
			if (addCurrentEntry)
			{
				sb.append(",").append(tmpSource);
			}
		}

		return sb.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		ReutersTagSet t;
		if (o == this)
		{
			return true;
		}
		if ((o instanceof ReutersTagSet) == false)
		{
			return false;
		}

		t = (ReutersTagSet) o;
		if (isCompressed())
		{
			// Order of the items is ignored; only the size and containment via ReutersEntry.equals
			// are compared.
			return items.size() == t.items.size() && items.containsAll(t.items);
		}
		return (items.size() & 1) != 0;
	}

	@Override
	public String toString()
	{
		return "ArMarker: [" + items + "]";
	}

	public int countDistinct(Function<? super ReutersEntry, ? extends Object> classifier)
	{
		// groupingBy rejects a null classifier result with NullPointerException, so the classifier
		// must return a value for every entry.
		return items.stream().collect(Collectors.groupingBy(classifier)).values().size();
	}

	public String describe()
	{
		StringBuilder sb;

		sb = new StringBuilder();
		// Three entries with two distinct tags on one conid read "3 news tags : 2 news sources * 1
		// conids".
		sb.append(items.size()).append(" news tags : ");
		sb.append(countDistinct(ReutersEntry::getTag)).append(" news sources * ");
		sb.append(countDistinct(ReutersEntry::getConid)).append(" conids");

		return sb.toString();
	}

	static List getItems(ReutersTagSet ats)
	{
		return ats.items;
	}

	static void clearCache(ReutersTagSet ats)
	{
		ats.clearCache();
	}

	public static void setCompressed(boolean compressed)
	{
		ReutersTagSet.compressed = compressed;
	}

	public static boolean isCompressed()
	{
		return compressed;
	}

	public static boolean isNotCompressed()
	{
		return (!isCompressed());
	}

	public static ReutersTagSet fromProperties(Properties props)
	{
		// dissect properties necessary to hydrate ourselves
		String keyU = null;
		String fingerprint;
		String str;
		String source;

		source = props.getProperty(TAGS_KEY);
		keyU = props.getProperty("url_key");
		fingerprint = props.getProperty("fingerprint");
		str = props.getProperty("ip");
		ReutersTagSet ats = create(source, new UrlFingerprint(keyU, fingerprint), str);
		str = props.getProperty("total_count");
		// A malformed count is stored as 0 instead of failing the whole load.
		if (isCompressed() && StringUtils.isNotEmpty(str))
		{
			try
			{
				ats.setTotalCount(Integer.parseInt(str));
			}
			catch (Exception ignore)
			{
				ats.setTotalCount(0);
			}
		}

		str = props.getProperty("conid_count");
		// A missing or empty conid_count in compressed mode returns early and leaves the count at
		// 0.
		if (isCompressed() && !StringUtils.isNotEmpty(str))
		{
			return (ats);
		}

		try
		{
			ats.setConidCount(Integer.parseInt(str));
		}
		catch (Exception ignore)
		{
			ats.setConidCount(0);
		}

		return ats;
	}

	public static ReutersTagSet create(String serialized, UrlFingerprint fp)
	{
		return create(serialized, fp, null);
	}

	public static ReutersTagSet create(String serialized, UrlFingerprint fp, String source)
	{
		ReutersTagSet ats;

		ats = new ReutersTagSet(fp, source);
		parseTags(serialized, ats);

		return (ats);
	}

	protected static void parseTags(String tagsSource, ReutersTagSet ats)
	{
		String primaryKey, secondaryKey, mapping, sourceInfo, last;
		int pos, start;
		String[] subSources;
		String newKey;

		// In compressed mode an empty or null string adds no items and registers no rewriter.
		if (isCompressed() && !StringUtils.isNotEmpty(tagsSource))
		{
			return;
		}

		start = 0;
		pos = tagsSource.indexOf(StringUtils.OUTER_SPLIT);
		// Each of the first three fields ends at the next OUTER_SPLIT; a missing separator turns
		// that field into NOT_COMPRESSED_MARKER.
		primaryKey = pos == -1 ? NOT_COMPRESSED_MARKER : tagsSource.substring(start, pos);
		start = pos + 1;
		if (isNotCompressed())
		{
			secondaryKey = tagsSource.substring(start, pos);
		}
		else
		{
			secondaryKey = ((pos = tagsSource.indexOf(StringUtils.OUTER_SPLIT, start)) == -1) ?
				NOT_COMPRESSED_MARKER : tagsSource.substring(start, pos);
		}
		start = pos + 1;
		if (isNotCompressed())
		{
			sourceInfo = tagsSource.substring(start, pos);
		}
		else
		{
			sourceInfo = ((pos = tagsSource.indexOf(StringUtils.OUTER_SPLIT, start)) == -1) ?
				NOT_COMPRESSED_MARKER : tagsSource.substring(start, pos);
		}

		// Everything after the third separator is not parsed into items; in compressed mode it
		// becomes the TagRegistry key below.
		mapping = tagsSource.substring(pos + 1);
		newKey = NOT_COMPRESSED_MARKER;
		if (isCompressed())
		{
			// A source field of NOT_COMPRESSED_MARKER adds no entries, but the rewriter is still
			// registered.
			if (!NOT_COMPRESSED_MARKER.equals(sourceInfo))
			{
				String[] ocn;

				subSources = StringUtils.split(sourceInfo, ":");

				// A single list of conids, all with the default source
				if (subSources.length == 1)
				{
					ocn = StringUtils.split(subSources[0], ",");
					for (String conid : ocn)
					{
						ats.items.add(new ReutersEntry(StringUtils.toInt(conid), StringUtils.isEmpty(primaryKey) ? null :
							primaryKey, REUTERS_TYPE, StringUtils.isEmpty(secondaryKey) ? null : secondaryKey));
					}
				}
				else
				{
					// buildSourceString writes conids and sources in pairs, so an odd count cannot
					// be paired; it is logged and this field adds no entries.
					if (subSources.length % 2 != 0)
					{
						LOGGER.error("The sources received was not formatted correctly -- {}", sourceInfo);
					}
					else
					{
						// Pairs of conid list and source list
						for (int i = 0; i < subSources.length; i += 2)
						{
							String conidSet = subSources[i];
							last = subSources[i + 1];
							boolean useSuperSet = StringUtils.areEqual(last, ALL_SUB_MARKER);

							String sourceSetToRemove;
							if (useSuperSet)
							{
								// The bare marker restores every source listed by the set's own
								// source info, mirroring the case in buildSourceString.
								sourceSetToRemove = normalizeTags(ats);
							}
							else
							{
								sourceSetToRemove = last;
								if (sourceSetToRemove.indexOf(ALL_SUB_MARKER) == 0)
								{
									// The full source list minus the sources listed after the marker
									TreeSet<String> fullSetTree = new TreeSet<>(StringUtils.splitToList(normalizeTags(ats), ","));
									TreeSet<String> subSetTree = new TreeSet<>(StringUtils.splitToList(sourceSetToRemove.substring(
										ALL_SUB_MARKER.length() + 1), ","));

									StringBuilder subBuilder = new StringBuilder(50);
									for (String tmp : fullSetTree)
									{
										if (subSetTree.contains(tmp))
										{
											continue;
										}

										subBuilder.append(tmp);

										if (subBuilder.length() != 0)
										{
											subBuilder.append(",");
										}
									}

									sourceSetToRemove = subBuilder.toString();
								}
							}

							// Each conid is crossed with each restored source, so two conids and
							// three sources give six entries.
							ocn = StringUtils.split(conidSet, ",");
							String[] removeSourceSets = StringUtils.split(sourceSetToRemove, ",");

							for (String conid : ocn)
							{
								for (String restoredSource : removeSourceSets)
								{
									ats.items.add(new ReutersEntry(StringUtils.toInt(conid), StringUtils.isEmpty(primaryKey) ?
										null : primaryKey, restoredSource, StringUtils.isEmpty(secondaryKey) ? null :
										secondaryKey));
								}
							}
						}
					}
				}
			}

			newKey = mapping;
		}

		// Registration happens after the entries are added, so the rewriter receives the filled
		// set.
		TagRegistry.register(newKey, new HeadlineRewriter(primaryKey, secondaryKey, ats));
	}

	/**
	 * Returns the source string of the tag set's source info; when compressed, a trailing backslash is removed.
	 *
	 * @param ats ReutersTagSet item
	 * @return the source string
	 */
	private static String normalizeTags(ReutersTagSet ats)
	{
		String sourceString;
		String normalized;
		sourceString = ats.getSourceInfo().toSourceString();
		normalized = StringUtils.normalize(sourceString);

		if (isCompressed())
		{
			if (normalized.endsWith("\\"))
			{
				// The check uses the normalized form, but the cut and the returned value use the
				// raw string.
				sourceString = sourceString.substring(0, sourceString.length() - 1);
			}
			normalized = sourceString;
		}

		return normalized;
	}

	/** The entry list of the set, for rewriters that fill it in place. */
	static List<ReutersEntry> itemsOf(ReutersTagSet set)
	{
		return set.items;
	}
}
