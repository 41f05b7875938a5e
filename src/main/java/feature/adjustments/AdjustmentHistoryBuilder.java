package feature.adjustments;

import feature.mt.shared.history.Adjustments;
import feature.mt.shared.history.ChainEntry;
import feature.mt.shared.history.ChangeSet;
import feature.mt.shared.history.Change;
import feature.mt.shared.history.HistoryChain;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jutils.StringUtils;
import jutils.CalendarDate;

import twslaunch.jutils.ApplicationPaths;

/**
 * Builds a {@link Adjustments} object that contains all 
 * the adjustment history by merging a new Adjustments object
 * that contains new adjustment information.
 */
public class AdjustmentHistoryBuilder {

	private CalendarDate startDate;
	private CalendarDate endDate;
	
	private final Adjustments history = new Adjustments();

	
	public CalendarDate getStartDate() {
		return startDate;
	}

	
	/**
	 * Constructs new Adjustments covering the range from the given start date until today.
	 * 
	 * @param startdate
	 * @return new merged instance, or null if the range is not covered
	 */
	public synchronized Adjustments getHistoryFrom(String startdate) {
		CalendarDate start = parseDate(startdate);
		CalendarDate end = currentDate();
		// Returns null until updateHistory has run once.
		if (startDate == null || endDate == null){
			return null;
		}
		// The end is always today, so after the day rolls past endDate nothing is served until
		// updateHistory moves the end forward.
		if (start.before(startDate)|| end.after(endDate)){
			return null;
		} 
		
		// Results go into a fresh object, and the stored history is only read.
		Adjustments returnHistory = new Adjustments();
		
		mergeRange(history, returnHistory, start, end);
		return returnHistory;
	}

	
	
	/**
	 * Copies the history within the given range into historyOut
	 */
	static void mergeRange(Adjustments completehistory,
			Adjustments historyOut, CalendarDate start, CalendarDate end) {
		//copy everything between start and end
		copyBetween(completehistory.getRaw(), historyOut.getRaw(), start, end);
		
		historyOut.rebuild();
		
		// Passes true so that open records are closed after the merge.
		mergeRange(completehistory, historyOut, start, end,true);
	}
	
	/**
	 * Merges the entries of completehistory that belong to the given date range
	 * into historyOut. If extraContentFill is set, open records are closed afterwards.
	 */
	static void mergeRange(final Adjustments completehistory,
			final Adjustments historyOut, final CalendarDate start,
			final CalendarDate end, final boolean extraContentFill) {
		List<ChainEntry> extraContent = new ArrayList<>();
		Map<Integer, List<ChainEntry>> entriesPaired = new HashMap<>();
		List<ChainEntry> unpairedOthers = new ArrayList<>();
		
		// latest entry with a missing value or other
		Map.Entry<CalendarDate, ChainEntry> unpaired = null;
		
		boolean inRange = false;
		
		Iterator<ChainEntry> entries = completehistory.getPrices().entries();
		while (entries.hasNext()){
			ChainEntry entry = entries.next();
			
			int position = entry.getPosition();
			String value = entry.getFirst();
			String other = entry.getThird();
			String sb = entry.getFourth();
			
			String leadingDate = entry.getSecond();
			// "-1" maps to null, meaning there is no date.
			CalendarDate  leading =  "-1".equals(leadingDate) ?  null : parseDate(leadingDate); 

			
			// Entries with empty third and fourth fields are plain ranges. Here both the first and
			// second fields are parsed as dates.
			if (StringUtils.areEqual(other, StringUtils.EMPTY) && StringUtils.areEqual(sb, StringUtils.EMPTY)) {
				
				String trailingDate = value;
				CalendarDate trailing = "-1".equals(trailingDate) ?  
						null :  parseDate(trailingDate); 

					
				// An entry is in range when both dates are absent or either date lies in [start,
				// end]. It is also in range when the first date is before start and there is no
				// second date.
				boolean entryInRange = trailing == null ? leading == null : false;
				
				entryInRange = entryInRange || (trailing == null ? false : trailing.isBetween(start, end));
				entryInRange = entryInRange || (leading == null ? false : leading.isBetween(start, end));
				entryInRange = entryInRange || (trailing == null ? false : trailing.before(start) && leading == null);
				
				// The contains check keeps an entry from being queued twice.
				if (entryInRange && !extraContent.contains(entry)){
					extraContent.add(entry);
				}
				continue;
			} 
			// Entries with both values present need no pairing.
			if (!entry.hasMissingValue() && !entry.hasMissingOther()){
				continue;
			}
			
			// Without a second date the entry has no date to pair on.
			if (leading == null){
				continue;
			}
			
			boolean guaranteedInRange = leading.isBetween(start, end);
			
			// unpaired tracks the entry with the latest second date, and on ties the first one
			// seen stays. inRange describes only that entry.
			if (unpaired != null &&
					!unpaired.getKey().before(leading)){
					//keep existing unpaired
			} else {
				unpaired = new AbstractMap.SimpleEntry<>(leading, entry);
				inRange = guaranteedInRange;
			}
			
			if (guaranteedInRange){
				addRecord(entriesPaired, entry, position);
			}

			if (!entry.hasMissingOther()) {
				continue;
			}
			unpairedOthers.add(entry);
		}


		// When the latest incomplete entry lies outside the range, it is still recorded for its
		// position.
		if (!inRange){
			if (unpaired != null){
				ChainEntry latest = unpaired.getValue();
				addRecord(entriesPaired, latest, latest.getPosition());
			}
		}
		
		HistoryChain combinedPrices = historyOut.getPrices();
		for (ChainEntry entry: extraContent){
			int position = entry.getPosition();
			String trailingDate = entry.getSecond();
			
			TreeMap<CalendarDate, List<ChainEntry>> grouped = groupByDate(entriesPaired, position);
			// With nothing paired for the position, the entry is copied unchanged. If it is
			// already present, it falls through and is rebuilt from its own first value.
			if (grouped.isEmpty()){
				//add the current entry to the base without alteration
				if (combinedPrices.addIfAbsent(entry)){
					continue;
				}
			}
			
			String leadingValue = grouped.isEmpty() 
					? entry.getFirst() 
					: resolveStartValue(combinedPrices,position, grouped, entry.getFirst());

			// Skipped when the resolved start equals the entry's second date.
			if (StringUtils.areEqual(leadingValue, trailingDate)){
				continue;
			}
			
			ChainEntry adjusted = new ChainEntry(position,	leadingValue, 
					trailingDate, StringUtils.EMPTY, StringUtils.EMPTY);
			combinedPrices.addIfAbsent(adjusted);
		}
		
		// Sorting must come before closeOpenRecords, because that method compares each record with
		// the one before it.
		combinedPrices.sort();
		if (extraContentFill){
			closeOpenRecords(combinedPrices);
		}
		// Others are applied last, so they also fill the records rewritten by closeOpenRecords.
		if (!unpairedOthers.isEmpty()){
			applyRecords(combinedPrices, unpairedOthers);
		}

	}

	/**
	 * Applies the missing other to the time span in the merged {@link Adjustments} object
	 */
	private static void applyRecords(HistoryChain combinedPrices,
			List<ChainEntry> unpairedOthers) {
		// Only records with an empty fourth field are filled, so a later entry never overwrites an
		// earlier fill. A record whose first is "-1" always takes the value. Any other record
		// takes it only when the entry's date is after the record's second date.
		for (ChainEntry entry : unpairedOthers){
			Iterator<ChainEntry> combined = combinedPrices.entries();
			while (combined.hasNext()){
				ChainEntry sumed = combined.next();
				CalendarDate start = parseDate(entry.getSecond());
				if (StringUtils.isEmpty(sumed.getFourth())){
					if (StringUtils.areEqual(sumed.getFirst(), "-1")){
						sumed.setFourth(entry.getFourth());
					} else if (!StringUtils.areEqual(sumed.getSecond(), "-1") 
							&& start.after(parseDate(sumed.getSecond()))){

						sumed.setFourth(entry.getFourth());
					}
				}
			}
		}
	}

	/**
	 * Adds a record for each date group, starting from the supplied leading value,
	 * and returns the leading value that follows the last group.
	 */
	private static String resolveStartValue(
			HistoryChain historyTarget,int pos,
			TreeMap<CalendarDate, List<ChainEntry>> grouped, String suppliedleading) {
		
		String leading = suppliedleading;
		// Groups are visited in ascending date order. Each group ends on its own date and the next
		// one starts the following day. For example, a supplied start of day 1 with groups on days
		// 5 and 9 gives the records 1–5 and 6–9 and returns day 10.
		for (CalendarDate start : grouped.keySet()){
			List<ChainEntry> register = grouped.get(start);
			String value = StringUtils.EMPTY;
			String other = StringUtils.EMPTY;
			
			// When several entries share a date, the last one that has a third or fourth field
			// wins.
			for (ChainEntry e : register){
				if (e.hasThird()){
					value = e.getThird();
				}
				
				if (e.hasFourth()){
					other = e.getFourth();
				}
			}

			String trailing = ApplicationPaths.formatDate(start);
			ChainEntry grouping = new ChainEntry(
					pos,leading,trailing, value, other);
			
			if (!historyTarget.contains(grouping)) {
				historyTarget.add(grouping);
			}
			leading = parseDate(trailing).addDays(1).toDateString();
		}
		
		return leading;
	}

	/**
	 * Moves the second date of a record up to the day before the first date of the
	 * preceding record when it lies before that day.
	 */
	static void closeOpenRecords(HistoryChain historyTarget){

		// Builds copies and then replaces the whole chain. For example, a previous first of day 10
		// and a second of day 3 give a second of day 9. Seconds of "-1", and records with an empty
		// first, are kept as they are.
		HistoryChain closed = new HistoryChain();
		CalendarDate leadingStart = null;
		Iterator<ChainEntry> entries = historyTarget.entries();
		while (entries.hasNext()){
			ChainEntry e = entries.next();
			String second = e.getSecond();
			if (leadingStart != null){
				
				boolean newRecord = !second.equals("-1") && 
				StringUtils.isNotEmpty(e.getFirst()) && leadingStart.after(CalendarDate.valueOf(e.getSecond()));

				
				if (newRecord){
					CalendarDate close = leadingStart;
					second = close.toDateString();
				}
			} 
			
			ChainEntry copy = new ChainEntry(e.getPosition(), 
					e.getFirst(),
					second, 
					e.getThird(), 
					e.getFourth());
			
			closed.add(copy);
			
			// A first of "-1" or an empty first leaves the bound from the earlier record in place.
			if (StringUtils.isNotEmpty(e.getFirst()) && !e.getFirst().equals("-1")){
				String spnendingTrailing = e.getFirst();
				leadingStart =  CalendarDate.valueOf(spnendingTrailing);
				leadingStart.add(Calendar.DAY_OF_YEAR, -1);
			}
		}
		
		historyTarget.replaceAll(closed);

	}


	/**
	 * Group entries by date for a given history position.
	 */
	private static TreeMap<CalendarDate, List<ChainEntry>> groupByDate(
			Map<Integer, List<ChainEntry>> entriesPaired, int position) {
		// Equal dates collapse into one group, and iteration runs in ascending order.
		TreeMap<CalendarDate, List<ChainEntry>> grouped = new TreeMap<CalendarDate, List<ChainEntry>>(AdjustmentHistoryBuilder::compareDates);
		// A position with no paired entries yields an empty map.
		for (final ChainEntry e : entriesPaired.get(position) != null 
				? entriesPaired.get(position) 
				: Collections.<ChainEntry>emptyList()) {
			CalendarDate record = parseDate(e.getSecond());
			
			List<ChainEntry> existing = grouped.get(record);
			if (existing == null) {
				existing = new ArrayList<>();
				existing.add(e);
				grouped.put(record, existing);
			} else {
				existing.add(e);
			}
		}
		return grouped;
	}

	/**
	 * Adds the entry to the list kept for the given position.
	 */
	private static void addRecord(Map<Integer, List<ChainEntry>> entriesPaired,
			ChainEntry e, int position) {
		List<ChainEntry> registryEntry = entriesPaired.get(position);
		if (registryEntry == null){
			registryEntry = new ArrayList<>();
			registryEntry.add(e);
			entriesPaired.put(position, registryEntry);
		} else {
			registryEntry.add(e);
		}
	}
	
	
	/**
	 * Copy records between dates
	 */
	private static void copyBetween(ChangeSet historyin,
			ChangeSet historyOut, CalendarDate start, CalendarDate end) {
		
		for (Change entry : historyin){
			CalendarDate ed = parseDate(entry.getBar().getDate());
			if (!ed.isBetween(start, end)){
				continue;
			}
			if (historyOut.contains(entry)){
				continue;
			}
		
			historyOut.append(entry.getType(), entry.getBar());
		}
	}
	
	/**
	 * Merges the supplied history into the history of this object.
	 *
	 * @param newhistory
	 */
	public synchronized void updateHistory(Adjustments newhistory, String startDateStr){
		// endDate1 is the parsed start of the new data. The covered range only ever widens. The
		// start moves earlier and the end moves to today.
		CalendarDate endDate1 = parseDate(startDateStr);
		// start of the range was moved earlier
		boolean first = false;
		// end of the range was moved later
		boolean rebuildPriceNeeded = false;
		CalendarDate currentDate = currentDate();
		if (startDate == null){
			startDate = endDate1;
			first = true;
		}
		else if (endDate1.before(startDate)){
			startDate = endDate1;
			first = true;
		}
		if (endDate == null){
			endDate = currentDate;
			rebuildPriceNeeded = true;
		}
		else if (currentDate.after(endDate)){
			endDate = currentDate;
			rebuildPriceNeeded = true;
		}

		
		// When neither bound moved, newhistory is ignored. When only the start moved, the stored
		// records are first copied into newhistory and then merged back.
		if (first && rebuildPriceNeeded){
			history.merge(newhistory);
		} else if (first){
			copyRecords(history,newhistory);
			history.merge(newhistory);
		//rebuild all adjustments
		} else if (rebuildPriceNeeded){
			copyRecords(newhistory,history);
			history.rebuild();
		} else {
			//no action needed
		}
	}
	
	/**
	 * Copies raw changes and chain entries from the first object into the second, skipping any
	 * that are already there.
	 */
	private static void copyRecords(Adjustments rebuilt, Adjustments prior) {
		copyEntries(rebuilt.getRaw(), prior.getRaw());
		Iterator<ChainEntry> entries = rebuilt.getPrices().entries();
		while (entries.hasNext()){
			ChainEntry entry = entries.next();
			HistoryChain pricing = prior.getPrices();
			//add if not present
			if (!pricing.contains(entry)){
				prior.getPrices().add(entry);
			}
		}
	}

	
	/**
	 * Copies entries not already present from 'out' to 'in'
	 * @param out Container of the entries to be copied
	 * @param in Container for entries to be written to
	 */
	private static void copyEntries(ChangeSet out, ChangeSet in) {
		for (Change entry: out){
			if (!in.contains(entry)){
				in.addEntry(entry);
			}
		}
	}

	public static CalendarDate parseDate(String dateparam){
		return CalendarDate.parse(dateparam);
	}
	
	public static CalendarDate currentDate(){
		return CalendarDate.today();
	}

	@Override
	public String toString() {
		return String.valueOf(history);
	}
	
	private static int compareDates(CalendarDate l, CalendarDate r){
		return l.compareTo(r);
	}
}
