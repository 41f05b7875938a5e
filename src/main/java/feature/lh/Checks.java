package feature.lh;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

import jclient.AppContext;
import jclient.FormRow;

import jutils.ArrayUtil;
import jutils.DateTime;
import jutils.DateUtil;
import jutils.pattern.Tuple;

import trader.common.tag.Tags;

import twslaunch.jutils.ZoneUtil;

/**
 * Holds the primary and secondary position entries together with their heads.
 */
public class Checks implements Cloneable {

	private static final String SEPARATOR = ";";

	private static final int ONE = 1;

	private static final int MINUS_ONE = -1;

	private static final int MINUS_TWO = -2;

	private static final int ZERO = 0;

	public static final int INDEX_ZERO = 0;

	public static final int INDEX_ONE = ONE;

	private static final int UNSET_MINUS_ONE = -1;

	private static final int HEAD_LIMIT = 16;

	private static final int TAIL_LIMIT = 15;

	/**
	 * Shared unset instance.
	 */
	public static final Checks EMPTY = newEmpty();
	/**
	 * {@code -1} or {@code -2} while unset, {@code 1} otherwise.
	 */
	private int state;

	/**
	 * Secondary entries without the head.
	 */
	private PositionEntry[] secondary;

	/**
	 * Primary entries without the head.
	 */
	private PositionEntry[] primary;

	/**
	 * Head split off the primary entries given to the public constructor.
	 */
	private PositionEntry[] secondaryHead;

	/**
	 * Head split off the secondary entries given to the public constructor.
	 */
	private PositionEntry[] primaryHead;

	/**
	 * Name of the time zone.
	 */
	private String name;

	/**
	 * Time-zone Checks.
	 */
	private TimeZone zone;

	/**
	 * Identifier.
	 */
	private String id;

	/**
	 * Application context.
	 */
	private AppContext context;

	/**
	 * Optional clock; when null, the system time is used.
	 */
	private Function<TimeZone, DateTime> clock;

	/**
	 * The arrays stay null here, so the count methods, pick and the search methods throw on EMPTY
	 * and unset instances. Only the *At and *Text methods check isUnset first.
	 */
	private Checks() {
		primary = null;
		secondary = null;
		secondaryHead = null;
		primaryHead = null;
		name = null;
		zone = null;
		id = null;
		context = null;
	}

	/**
	 * Constructor with primaryHead and secondaryHead.
	 *
	 * @param zone          - Time-zone Checks.
	 * @param id            - Identifier.
	 * @param primary       - Primary entries.
	 * @param secondary     - Secondary entries.
	 * @param secondaryHead - Secondary head.
	 * @param primaryHead   - Primary head.
	 * @param context       - Application context.
	 */
	private Checks(
			final TimeZone zone,
			final String id,
			final PositionEntry[] primary,
			final PositionEntry[] secondary,
			final PositionEntry[] secondaryHead,
			final PositionEntry[] primaryHead,
			final AppContext context
	) {
		this.zone = zone;
		this.id = id;
		this.primaryHead = primaryHead;
		this.secondaryHead = secondaryHead;
		this.secondary = secondary;
		this.primary = primary;
		this.context = context;
		resolveName();
	}

	/**
	 * Fills empty secondary entries from the primary ones, then splits both arrays
	 * into a head of {@code timingMode} entries and the rest.
	 *
	 * @param zone       - Time-zone Checks.
	 * @param id         - Identifier.
	 * @param primary    - Primary entries.
	 * @param secondary  - Secondary entries.
	 * @param context    - Application context.
	 * @param timingMode - Number of leading entries that form the heads.
	 */
	public Checks(
			final TimeZone zone,
			final String id,
			final PositionEntry[] primary,
			final PositionEntry[] secondary,
			final AppContext context,
			final int timingMode
	) {
		PositionEntry[] secondaryTmp = secondary;
		PositionEntry[] primaryTmp = primary;
		// Both arrays are modified in place, so the caller's arrays change too. The primary array
		// must be at least as long as the secondary one and hold no nulls. A null or empty
		// secondary slot takes a copy of its primary entry only when that entry has data.
		for (int index = INDEX_ZERO; index < secondaryTmp.length; index++) {
			final PositionEntry secondaryEntry = secondaryTmp[index];
			if ((secondaryEntry == null || secondaryTmp[index].isEmptyEntry())
					&& !primaryTmp[index].isEmptyEntry()) {
				secondaryTmp[index] = (PositionEntry) primaryTmp[index].clone();
			}
		}
		// This runs after the fill above, so a slot whose primary entry is empty always ends up
		// with a copy of that empty entry, even if the secondary slot had data. The secondary
		// array must be at least as long as the primary one.
		for (int index = INDEX_ZERO; index < primaryTmp.length; index++) {
			final PositionEntry primaryEntry = primaryTmp[index];
			if (primaryEntry.isEmptyEntry()) {
				secondaryTmp[index] = (PositionEntry) primaryTmp[index].clone();
			}
		}
		this.zone = zone;
		this.id = id;
		// Each array is split into a head of its first min(length, timingMode) entries and a tail
		// from index timingMode on. For example, length 5 with timingMode 2 gives a 2-entry head
		// and a 3-entry tail. timingMode must not exceed the array length, because the tail length
		// would be negative and the allocation would throw.
		secondaryHead = headOf(primaryTmp, INDEX_ZERO, timingMode);
		primaryHead = headOf(secondaryTmp, INDEX_ZERO, timingMode);
		this.secondary = headOf(secondaryTmp, timingMode);
		this.primary = headOf(primaryTmp, timingMode);
		this.context = context;
		resolveName();
		checkState();
	}

	/**
	 * Copy constructor.
	 *
	 * @param toClone - Source.
	 */
	private Checks(final Checks toClone) {
		// Every entry is cloned, so the copy shares no entries with the source. Cloning EMPTY or
		// an unset instance throws, because their arrays are null. The state is left at 0 for
		// clone to copy, and the clock is not carried over.
		this(
				toClone.zone,
				toClone.id,
				copyAll(toClone.primary),
				copyAll(toClone.secondary),
				copyAll(toClone.secondaryHead),
				copyAll(toClone.primaryHead),
				toClone.context
		);
	}

	/**
	 * @param toClone used to check.
	 * @return true if not null, not EMPTY and not unset.
	 */
	public static boolean copyAllIsEmpty(final Checks toClone) {
		//noinspection ConstantConditions
		if (toClone == null || toClone == EMPTY || toClone.isUnset()) {
			return false;
		}
		return true;
	}

	/**
	 * @param index Int Num of main index.
	 * @return true if the index is not negative.
	 */
	public static boolean isValidIndex(final int index) {
		return index >= ZERO;
	}

	/**
	 * Tail part starting at the offset.
	 *
	 * @param arr    Elements array.
	 * @param offset Offset in array.
	 * @return the entries from the offset on.
	 */
	private static PositionEntry[] headOf(final PositionEntry[] arr,
			final int offset
	) {
		return headOf(arr, offset, arr.length - offset);
	}

	/**
	 * @return true if this object is unset.
	 */
	public boolean isUnset() {
		// A state of 0, as left by the private constructors, counts as set.
		return state == MINUS_ONE || state == MINUS_TWO;
	}

	/**
	 * @return true if this object was made by {@link #newUnset()}.
	 */
	public boolean hasFlag() {
		return state == MINUS_TWO;
	}

	/**
	 * Getting secondary element by index.
	 *
	 * @param index The given index.
	 * @return A secondary element with given index.
	 */
	public PositionEntry secondaryAt(final int index) {
		return isUnset() ? null : secondary[index];
	}

	/**
	 * Get primary element by index.
	 *
	 * @param index The given index.
	 * @return A primary element with given index.
	 */
	public PositionEntry primaryAt(final int index) {
		if (!isUnset()) {
			return primary[index];
		}
		return null;
	}

	/**
	 * @return the first secondary element.
	 */
	public PositionEntry first() {
		return secondaryAt(INDEX_ZERO);
	}

	/**
	 * @return the first primary element.
	 */
	public PositionEntry second() {
		return primaryAt(INDEX_ZERO);
	}

	/**
	 * Count of Checks 'secondary'-entries.
	 *
	 * @return count secondary entries
	 */
	public int secondaryCount() {
		return secondary.length;
	}

	/**
	 * Count of Checks 'primary'-entries.
	 *
	 * @return count primary entries
	 */
	public int primaryCount() {
		return primary.length;
	}

	/**
	 * Accessor for the field name.
	 *
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Accessor for the field zone.
	 *
	 * @return the zone id or null.
	 */
	public String zoneId() {
		return zone != null ? zone.getID() : null;
	}

	/**
	 * Accessor for the field zone.
	 *
	 * @return the zone.
	 */
	public TimeZone getZone() {
		return zone;
	}

	/**
	 * Accessor for the field id.
	 *
	 * @return the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Text representation of secondary element.
	 *
	 * @return String.
	 */
	public String firstText() {
		return secondaryText(INDEX_ZERO);
	}

	/**
	 * Text representation of primary element.
	 *
	 * @return String.
	 */
	public String secondText() {
		return primaryText(INDEX_ZERO);
	}

	/**
	 * @param index Int num of index text.
	 * @return String secondary or placeholder.
	 */
	public String secondaryText(final int index) {
		return isUnset() ? Tags.NO_LH.text() : secondaryAt(index).toString();
	}

	/**
	 * @param index Int num of index text.
	 * @return String primary or placeholder.
	 */
	public String primaryText(final int index) {
		return isUnset() ? Tags.NO_TH.text() : primaryAt(index).toString();
	}

	/**
	 * primaryArray.
	 *
	 * @return value of primaryArray.
	 */
	public final PositionEntry[] primaryArray() {
		return secondary;
	}

	/**
	 * secondaryArray.
	 *
	 * @return value of secondaryArray.
	 */
	public final PositionEntry[] secondaryArray() {
		return primary;
	}

	/**
	 * Pick one of the entry arrays.
	 *
	 * @param isPrimary the first flag.
	 * @return first or secondary array, according to param.
	 */
	final PositionEntry[] pick(final boolean isPrimary) {
		return isPrimary ? primaryArray() : secondaryArray();
	}

	/**
	 * Head of the primary array.
	 *
	 * @return first array.
	 */
	final PositionEntry[] primaryHead() {
		return primaryHead;
	}

	/**
	 * Head of the secondary array.
	 *
	 * @return secondary array.
	 */
	final PositionEntry[] secondaryHead() {
		return secondaryHead;
	}

	/**
	 * The primary array must hold at least two entries, or this throws.
	 */
	private boolean hasEmptyHead() {
		return primary[INDEX_ZERO].isEmptyEntry() && primary[INDEX_ONE].isEmptyEntry();
	}

	/**
	 * Return true if Checks is null or the EMPTY singleton.
	 *
	 * @param checks used to check.
	 * @return true if Checks is null or the EMPTY singleton.
	 */
	public static boolean isEmptyChecks(final Checks checks) {
		return checks == null || checks == EMPTY;
	}

	/**
	 * Get copy of the first array with its header included.
	 *
	 * @return copy of the first array.
	 */
	final PositionEntry[] fullPrimary() {
		return ArrayUtil.concat(primaryHead(), primaryArray());
	}

	/**
	 * Copy array of secondary with its head.
	 *
	 * @return copy if secondary array with its head.
	 */
	final PositionEntry[] fullSecondary() {
		return ArrayUtil.concat(secondaryHead(), secondaryArray());
	}

	/**
	 * Application context.
	 *
	 * @return AppContext.
	 */
	final AppContext getContext() {
		return context;
	}

	/**
	 * Sets the clock.
	 *
	 * @param clock a lambda expression which will be used as timing.
	 * @return this.
	 */
	final Checks withClock(final Function<TimeZone, DateTime> clock) {
		this.clock = clock;
		return this;
	}

	/**
	 * Picks the name of the time zone.
	 */
	private void resolveName() {
		final String shortName = shortZoneName();
		final TimeZone parsed = ZoneUtil.parse(shortName);
		// The short name is kept only when it parses back to the same zone. Otherwise it could
		// stand for a different zone, so the other display form is used.
		if (ZoneUtil.sameZone(zone, parsed)) {
			name = shortName;
			return;
		}
		name = ZoneUtil.displayName(zone, DateTime.now(context).getTime(), 1);
	}

	/**
	 * @return the short name of the time zone.
	 */
	public String shortZoneName() {
		return ZoneUtil.displayName(zone, DateTime.now(context).getTime(), 0);
	}

	/**
	 * Sets the state from the secondary entries and the primary head.
	 */
	private void checkState() {
		// The state is recomputed from scratch, so a merge can move an instance between set and
		// unset. It becomes 1 if any secondary entry has items, or if the first two primary
		// entries are both empty.
		state = MINUS_ONE;
		for (int index = INDEX_ZERO; index < secondary.length; index++) {
			if (secondary[index].size() > ZERO) {
				state = ONE;
				break;
			}
		}
		if (hasEmptyHead()) {
			state = ONE;
		}
	}

	@Override
	public Checks clone() {
		final Checks copy = new Checks(this);
		copy.state = state;
		return copy;
	}

	/**
	 * @param checkingMode is check mode
	 * @param first        selects the heads.
	 * @return {@link PositionEntry} unmodifiable list.
	 */
	public List<PositionEntry> entries(final boolean checkingMode, final boolean first) {
		final PositionEntry[] array = first
				? checkingMode ? primaryHead : secondaryHead
				: checkingMode ? secondary : primary;
		// The list cannot be changed, but it is a view over the internal array and its entries can
		// still be changed. It throws when the chosen array is null.
		return Collections.unmodifiableList(Arrays.asList(array));
	}

	/**
	 * Merges the entries of another Checks into this one.
	 */
	public void mergeChecks(final Checks remote, final boolean rebase) {
		secondary = mergeArrays(secondary, remote.secondary);
		primary = mergeArrays(primary, remote.primary);
		secondaryHead = mergeArrays(secondaryHead, remote.secondaryHead);
		primaryHead = mergeArrays(primaryHead, remote.primaryHead);
		// The zones are compared by reference, and the merge happens first, so entries brought in
		// from remote are also moved to the new zone.
		if (this.zone != remote.zone && rebase) {
			this.zone = remote.zone;
			rebase(secondary);
			rebase(primary);
			rebase(secondaryHead);
			rebase(primaryHead);
			resolveName();
		}
		checkState();
	}

	private void rebase(final PositionEntry[] arr) {
		for (int num = 0; num < arr.length; num++) {
			PositionEntry entry = arr[num];
			// Each item keeps its start and end instants. Only the zone they are read in changes,
			// and every item must be a BaseParser.
			PositionEntry shifted = new PositionEntry(entry.getDate());
			for (Object item : entry) {
				BaseParser c = (BaseParser) item;
				DateTime start = new DateTime(c.getStartMillis());
				start.setTimeZone(zone);
				DateTime end = new DateTime(c.getEndMillis());
				end.setTimeZone(zone);
				BaseParser newCheck = new BaseParser(zone, start, end);
				shifted.add(newCheck);
			}
			arr[num] = shifted;
		}
	}

	/**
	 * Merge 2 array with params.
	 */
	private PositionEntry[] mergeArrays(
			final PositionEntry[] arr,
			final PositionEntry[] mergeWith
	) {
		// The array grows only when the other side is longer. Otherwise arr itself is filled and
		// returned, so the existing array is changed in place. For example, lengths 2 and 3 give a
		// copy of length 3 whose slot 2 starts as null.
		PositionEntry[] result = arr.length < mergeWith.length
				? Arrays.copyOf(arr, mergeWith.length)
				: arr;
		for (int num = 0; num < result.length; num++) {
			if (mergeWith.length <= num || mergeWith[num] == null) {
				continue;
			}
			if (result[num] == null) {
				// A missing slot becomes an empty entry at the start of the other entry's day, in
				// this object's current zone. Any later rebase then moves it along with the rest.
				result[num] = rebaseEntry(mergeWith[num], zone);
			}
			result[num].merge(mergeWith[num]);
		}
		return result;
	}

	/**
	 * Creates an empty entry at the start of the entry's day in the given zone.
	 */
	private static PositionEntry rebaseEntry(
			final PositionEntry entry,
			final TimeZone zomw
	) {
		final LocalDate rebasedAtZero = DateUtil.toLocalDate(entry.getDate());
		final DateTime startDate = AwayConnectionListener.startOfDay(rebasedAtZero, zomw);
		return new PositionEntry(startDate);
	}

	/**
	 * @param primary primary.
	 * @return Join of the primary entries.
	 */
	public String primaryString(final boolean primary) {
		return joinEntries(this.primary, primary);
	}

	/**
	 * @param primary primary.
	 * @return Join of the secondary entries.
	 */
	public String secondaryString(final boolean primary) {
		return joinEntries(this.secondary, primary);
	}

	/**
	 * A text representation of the given entries.
	 *
	 * @param primary join all entries; otherwise the first entry and the next non-empty one.
	 * @return String joined by the separator.
	 */
	private String joinEntries(final PositionEntry[] arr, final boolean primary) {
		final StringBuilder sb = new StringBuilder();
		if (primary) {
			boolean appended = false;
			for (int num = ZERO; num < arr.length; num++) {
				PositionEntry entry = arr[num];
				// An empty entry is skipped when the next entry has data and is marked. For
				// example, [A, empty, B marked] gives "A;B".
				PositionEntry newDash = num + ONE < arr.length ? arr[num + ONE] : null;
				if (entry.isEmptyEntry() && newDash != null && !newDash.isEmptyEntry() && newDash.isMarked(false)) {
					continue;
				}
				if (appended) {
					sb.append(SEPARATOR);
				}
				sb.append(entry.format(getZone()));
				appended = true;
			}
			return sb.toString();
		}
		// The array must not be empty. The result is the first entry plus the first non-empty
		// entry after it, so [A, empty, B, C] gives "A;B".
		sb.append(arr[ZERO].format(getZone()));
		for (int num = ONE; num < arr.length; num++) {
			PositionEntry entry = arr[num];
			if (entry.isEmptyEntry()) {
				continue;
			}
			sb.append(SEPARATOR).append(entry.format(getZone()));
			break;
		}
		return sb.toString();
	}

	/**
	 * String representation of Checks obj.
	 *
	 * @return String.
	 */
	@Override
	public String toString() {
		return "lh: " + firstText() + " th: " + secondText();
	}

	/**
	 * Checks whether any primary {@link BaseParser} contains the date.
	 *
	 * @param date   date to look for.
	 * @param timing passed to {@link BaseParser}.
	 * @return Boolean.
	 */
	public boolean containsAt(final DateTime date, final int timing) {
		for (int num = ZERO; num < primary.length; num++) {
			final PositionEntry items = primary[num];
			for (int num2 = ZERO; num2 < items.size(); num2++) {
				final BaseParser item = items.get(num2);
				if (item.contains(date, timing)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Find from time-milli param.
	 *
	 * @param millis Start time.
	 * @return indexes of the first primary item starting at or after the time, or null.
	 */
	public Tuple<Integer> findFrom(final long millis) {
		Tuple<Integer> timingAt = null;
		// This stops at the first match in array order, which is not necessarily the earliest
		// start. The result holds the entry index, then the item index.
		for (int num = ZERO; num < primary.length && timingAt == null; num++) {
			final PositionEntry entry = primary[num];
			if (entry == null || entry.isEmptyEntry()) {
				continue;
			}
			for (int num2 = ZERO; num2 < entry.size() && timingAt == null; num2++) {
				final BaseParser check = entry.get(num2);
				if (check.getStartMillis() >= millis) {
					timingAt = new Tuple<>(new Integer[]{num, num2});
				}
			}
		}
		return timingAt;
	}

	/**
	 * Return true if a secondary entry contains the date {@link #containsSecondaryAt}.
	 *
	 * @param date Date to look for.
	 * @return true if a secondary entry contains the date.
	 */
	public boolean containsSecondary(final DateTime date) {
		return containsSecondaryAt(date, INDEX_ZERO);
	}

	/**
	 * Return true if a secondary entry contains the date.
	 *
	 * @param date Date to look for.
	 * @param entryNum       passed to {@link BaseParser}.
	 * @return true if a secondary entry contains the date.
	 */
	public boolean containsSecondaryAt(final DateTime date, final int entryNum) {
		for (int num = ZERO; num < secondary.length; num++) {
			final PositionEntry items = secondary[num];
			for (int indexCopy = ZERO; indexCopy < items.size(); indexCopy++) {
				final BaseParser check = items.get(indexCopy);
				if (check.contains(date, entryNum)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Factory method.
	 *
	 * @return a new empty Checks.
	 */
	public static Checks newEmpty() {
		final Checks emptyChecks = new Checks();
		emptyChecks.state = MINUS_ONE;
		return emptyChecks;
	}

	/**
	 * @return a new unset Checks.
	 */
	public static Checks newUnset() {
		final Checks unsetChecksRemake = new Checks();
		unsetChecksRemake.state = MINUS_TWO;
		return unsetChecksRemake;
	}

	/**
	 * cloneItems.
	 *
	 * @param arr Param for copy.
	 * @return Copy of param entries-array.
	 */
	private static PositionEntry[] copyAll(final PositionEntry[] arr) {
		final PositionEntry[] newFirst = new PositionEntry[arr.length];
		for (int num = 0; num < newFirst.length; num++) {
			newFirst[num] = (PositionEntry) arr[num].clone();
		}
		return newFirst;
	}

	/**
	 * Part of the entries array.
	 *
	 * @param arr    - Elements array.
	 * @param offset - Offset in array.
	 * @param limit  - Maximum length.
	 * @return the part of the entries array.
	 */
	private static PositionEntry[] headOf(
			final PositionEntry[] arr,
			final int offset,
			final int limit
	) {
		PositionEntry[] head = new PositionEntry[Math.min(arr.length, limit)];
		System.arraycopy(arr, offset, head, INDEX_ZERO, head.length);
		return head;
	}

	/**
	 * @param checksA is checks.
	 * @param checksB is checks.
	 * @return combined Checks or null.
	 */
	public static Checks combine(final Checks checksA, final Checks checksB) {
		return combine(checksA, checksB, checksA.getContext());
	}

	/**
	 * @param checksA is checks.
	 * @param checksB is checks.
	 * @param context of application.
	 * @return combined Checks or null.
	 */
	public static Checks combine(final Checks checksA, final Checks checksB, final AppContext context) {
		final PositionEntry[] newSelected = combineArrays(
				checksA.primary, checksB.primary, checksA.getZone(), checksB.getZone()
		);
		final PositionEntry[] newCandidates = combineArrays(
				checksA.secondary, checksB.secondary, checksA.getZone(), checksB.getZone()
		);
		final PositionEntry[] newSelectedHead = combineArrays(
				checksA.secondaryHead, checksB.secondaryHead, checksA.getZone(), checksB.getZone()
		);
		final PositionEntry[] newCandidatesHead = combineArrays(
				checksA.primaryHead, checksB.primaryHead, checksA.getZone(), checksB.getZone()
		);
		Checks result = null;
		// @checkstyle NestedIfDepthCheck (11 lines)
		if (newSelected != null && newCandidates != null) {
			result = new Checks(
					checksA.zone,
					checksA.id,
					newSelected,
					newCandidates,
					newSelectedHead,
					newCandidatesHead,
					context
			);
		}
		return result;
	}

	/**
	 * Combine array{@link BaseParser}
	 *
	 * @param checksA first entries.
	 * @param checksB second entries.
	 * @param zoneA   first zone.
	 * @param zoneB   second zone.
	 * @return new array, or null if either is null or only one of different lengths is empty.
	 */
	private static PositionEntry[] combineArrays(
			final PositionEntry[] checksA,
			final PositionEntry[] checksB,
			final TimeZone zoneA,
			final TimeZone zoneB
	) {
		if (checksA == null || checksB == null) {
			return null;
		}
		if (checksA.length != checksB.length
				&& (checksB.length == ZERO || checksA.length == ZERO)) {
			return null;
		}
		PositionEntry[] combinedArr = new PositionEntry[Math.max(checksA.length, checksB.length)];
		for (int index = INDEX_ZERO; index < combinedArr.length; index++) {
			// When the lengths differ, the shorter side is padded with empty start-of-day entries
			// in its own zone. For example, lengths 3 and 2 pair A[2] with an empty entry for
			// A[2]'s day in zone B. Two empty arrays combine to an empty array.
			final PositionEntry entryAInRef = (checksA.length > index)
					? checksA[index]
					: rebaseEntry(checksB[index], zoneA);
			final PositionEntry entryBInRef = (checksB.length > index)
					? checksB[index]
					: rebaseEntry(checksA[index], zoneB);
			combinedArr[index] = PositionEntry.combine(entryAInRef, entryBInRef);
		}
		return combinedArr;
	}

	/**
	 * Add the interval of the row.
	 *
	 * @param newRow row whose interval is added.
	 */
	public void addTo(final FormRow newRow) {
		if (newRow != null) {
			addInterval(newRow.getInterval());
		}
	}

	/**
	 * Adds the interval to the secondary and primary entries.
	 *
	 * @param interval new-interval of range
	 */
	public void addInterval(final DateTime interval) {
		secondary = addIntervalTo(secondary, interval);
		primary = addIntervalTo(primary, interval);
	}

	/**
	 * Add new interval.
	 *
	 * @param arr      to add interval.
	 * @param interval to add into arr.
	 * @return new array with new interval.
	 */
	private PositionEntry[] addIntervalTo(
			final PositionEntry[] arr, final DateTime interval
	) {
		// copyAllFiltered copies the array but not the entries, so the cuts below edit entries
		// that are shared with the previous array.
		final PositionEntry[] arrCopy = copyAllFiltered(arr, interval);
		for (int arrIndex = 0; arrIndex < arrCopy.length; arrIndex++) {
			final PositionEntry cur = arrCopy[arrIndex];
			boolean added = false;
			for (int dashIndex = 0; dashIndex < cur.size(); dashIndex++) {
				final BaseParser check = cur.get(dashIndex);
				final DateTime startLocalDate = check.getStart();
				final DateTime enDate = check.getEnd();
				if (added) {
					cur.remove(dashIndex);
					dashIndex--;
					continue;
				}
				added = interval.isBetween(startLocalDate, enDate);
				if (added) {
					// The first item whose range contains the interval is shortened to end at the
					// interval.
					cur.set(dashIndex, new BaseParser(zone, startLocalDate, interval));
					added = true;
				}
			}
		}
		return arrCopy;
	}

	/**
	 * Keeps entries up to the first one that neither starts before or on the day of
	 * the interval nor contains it.
	 */
	private PositionEntry[] copyAllFiltered(
			final PositionEntry[] arr,
			final DateTime interval
	) {
		final List<PositionEntry> list = new ArrayList<>();
		for (int arrIndex = ZERO; arrIndex < arr.length; arrIndex++) {
			final PositionEntry candidatePos = arr[arrIndex];
			PositionEntry candidate = candidatePos;
			if (candidate.isEmptyEntry()) {
				list.add(candidatePos);
				continue;
			}
			final DateTime candidateStartInterval = candidate.getRangeStart();
			final DateTime candidateEndInterval = candidate.getRangeEnd();
			// Entries are kept while they fall on or before the interval's day, or while their
			// range contains it. Scanning stops at the first entry that does neither. Empty
			// entries before that point are always kept.
			if (!candidate.getDate().before(interval)
					&& !candidate.getDate().isSameDay(interval)
					&& !interval.isBetween(candidateStartInterval, candidateEndInterval)) {
				break;
			}
			list.add(candidatePos);
		}
		final PositionEntry[] result =
				list.toArray(new PositionEntry[INDEX_ZERO]);
		return result;
	}

	/**
	 * @param mode selects the array.
	 * @return the first entry that ends after now, or null.
	 */
	public PositionEntry lastEntry(final boolean mode) {
		final int index = indexOfLatest(INDEX_ZERO, mode);
		return isValidIndex(index) ? pick(mode)[index] : null;
	}

	/**
	 * @param startIndex index to start from.
	 * @param mode       selects the array.
	 * @return index of the first entry that ends after now, or -1.
	 */
	public int indexOfLatest(final int startIndex, final boolean mode) {
		int maxIndex = UNSET_MINUS_ONE;
		long compare = DateTime.currentMillis();
		final PositionEntry[] current = pick(mode);
		// This stops at the first entry from startIndex that ends after the current time, so it
		// returns the lowest such index, not the highest.
		for (int num = startIndex; !isValidIndex(maxIndex) && num < current.length; num++) {
			if (isBefore(current[num], compare)) {
				maxIndex = num;
			}
		}
		return maxIndex;
	}

	/**
	 * @param item item.
	 * @param local time in millis.
	 * @return true if the non-empty item ends after the given time.
	 */
	public boolean isBefore(final PositionEntry item, final long local) {
		if (item == null || item.isEmptyEntry()) {
			return false;
		}
		return item.getEndMillis() > local;
	}

	/**
	 * @param checks Check entries.
	 * @param input  Input check entries.
	 * @param mode   Check mode.
	 * @return a one-element array with the found index, or null.
	 */
	public static int[] indexesOf(final Checks checks, final Checks input, final boolean mode) {
		/* First is null */
		if (checks == null) {
			//noinspection ConstantConditions
			if (input == null) {
				return null;
			}
			return singleIndex(input, mode);
		}
		/* Second is null */
		if (input == null) {
			return singleIndex(checks, mode);
		}
		final int index = commonIndex(INDEX_ZERO, checks, input, mode);
		if (!isValidIndex(index)) {
			return null;
		}
		final int[] result = new int[ONE];
		result[ZERO] = index;
		return result;
	}

	private static int[] singleIndex(final Checks checks, final boolean mode) {
		final int location = checks.indexOfLatest(INDEX_ZERO, mode);
		if (!isValidIndex(location)) {
			return null;
		}
		int[] array = new int[ONE];
		array[ZERO] = location;
		return array;
	}

	/**
	 * @param startIndex index to start from.
	 * @param checks     Check entries.
	 * @param input      Input check entries.
	 * @param mode       Check mode.
	 * @return index found in checks, or -1 when both indexes match and are invalid or the entries are the same.
	 */
	private static int commonIndex(final int startIndex,
			final Checks checks,
			final Checks input,
			final boolean mode
	) {
		final int thisIndex = checks.indexOfLatest(startIndex, mode);
		final int maxIndex = input.indexOfLatest(startIndex, mode);
		// Returns -1 when both sides find nothing, or both find the same index with entries that
		// are sameAs each other. Otherwise it returns the index from checks. For example, 2 and 2
		// with equal entries gives -1, 2 and 3 gives 2, and -1 and 1 gives -1.
		int needResult = (thisIndex == maxIndex) && !isValidIndex(thisIndex) ? ONE : ZERO;
		if (thisIndex == maxIndex && needResult == ZERO) {
			final PositionEntry fromChecks = checks.pick(mode)[thisIndex];
			final PositionEntry fromInput = input.pick(mode)[maxIndex];
			needResult = fromChecks.sameAs(fromInput)
					? ONE
					: ZERO;
		}
		int result = needResult != ZERO
				? UNSET_MINUS_ONE
				: thisIndex;
		return result;
	}

	/**
	 * @return true if the first secondary entry falls on today in its time zone.
	 */
	public boolean isTodayInZone() {
		// This throws on an unset instance, because first() then returns null. The comparison uses
		// the entry's own zone, so the same instant can count as today in one zone and not in
		// another.
		final DateTime start = this.first().getDate();
		final DateTime now = new DateTime();
		now.setTimeZone(start.getTimeZone());
		final int startYear = start.get(Calendar.YEAR);
		final int nowYear = now.get(Calendar.YEAR);
		if (startYear != nowYear) {
			return false;
		}
		final int startMonth = start.get(Calendar.MONTH);
		final int nowMonth = now.get(Calendar.MONTH);
		if (startMonth != nowMonth) {
			return false;
		}
		final int startDay = start.get(Calendar.DAY_OF_MONTH);
		final int nowDay = now.get(Calendar.DAY_OF_MONTH);
		//noinspection RedundantIfStatement
		if (startDay != nowDay) {
			return false;
		}
		return true;
	}

	/**
	 * @return a new callback for this object.
	 */
	public MarketplaceReimportCallback toCallback() {
		return new MarketplaceReimportCallback(this);
	}

	public long currentTimeMillis() {
		// The clock is given the default time zone, not this object's zone.
		return clock != null
				? clock.apply(TimeZone.getDefault()).getTimeInMillis()
				: DateTime.currentMillis();
	}

	private static String[] overrides;

	static {
		// This runs after EMPTY has been built. getOverrides returns null until setOverrides is
		// called.
		setOverrides(null);
	}

	/**
	 * setOverrides.
	 */
	public static void setOverrides(final String[] overrides) {
		Checks.overrides = overrides;
	}

	/**
	 * getOverrides.
	 * @return overrides.
	 */
	public static String[] getOverrides() {
		return overrides;
	}

	/**
	 * Clears the time, then sets it to 16:15.
	 * @param calendar Calendar.
	 */
	public static void setCalendarTime(final Calendar calendar) {
		DateUtil.clearTime(calendar);
		// 16:15 comes from HEAD_LIMIT and TAIL_LIMIT, so changing either constant also moves this
		// time.
		calendar.set(Calendar.HOUR_OF_DAY, HEAD_LIMIT);
		calendar.set(Calendar.MINUTE, TAIL_LIMIT);
	}
}
