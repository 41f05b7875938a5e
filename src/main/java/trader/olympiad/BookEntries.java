/*
 * Parses a semicolon-separated string of rule groups into book entries and applies them to a
 * Book's orders. parse hands the text to splitRules, which gives each group an index from a shared
 * static counter. parseRuleGroup and toEntry then turn each comma-separated token into a BookEntry
 * and drop tokens that come out as BookEntry.EMPTY. applyEntries and revertEntries walk the
 * result: each resolves a key per entry, finds the order for that entry's side, binds or unbinds
 * it, notifies the listener and updates the order when the entry is active.
 */
package trader.olympiad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import jfix.FixFieldReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BookEntries implements EntryCollection {
	private static final Logger LOG = LogManager.getLogger(BookEntries.class);
	private static final String NONE_TOKEN = "NONE";
	
	private final List<BookEntry> entries;
	/**
	 * Shared by every parse call in the JVM, so group indexes start at 1 and keep rising across
	 * calls instead of restarting for each string.
	 */
	private static int nextIndex = 1;
	
	private BookEntries(BookEntry[] l) {
		// Arrays.asList gives a fixed-size list backed by the array, so this collection cannot
		// grow after construction.
		entries = Arrays.asList(l);
	}
	
	private BookEntries(List<BookEntry> l) {
		entries = l;
	}
	
	@Override
	public void applyEntries(Book book, Listener listener, Resolver resolver) {
		for (BookEntry entry : entries) {
			if (entry == BookEntry.EMPTY) {
				continue;
			}
			// A null key or a missing order skips the entry, so the listener hears only about
			// orders that were found.
			String key = resolver.lookupKey(book, entry);
			if (key != null) {
				Order order = book.findOrder(key, entry.getSide(), null);
				if (order != null) {
					order.bind(entry);
					listener.onOrder(order);
					if (entry.getStatus() == Status.ACTIVE) {
						// Active buy entries update the order with 2 and active sell entries with
						// 3; revertEntries passes 0 for the same entries.
						int status = entry.getSide() == BookSide.BUY_SIDE ? 2 : 3;
						order.update(entry, status);
					}
				}
			}
		}
	}
	
	@Override
	public void revertEntries(Book book, Listener listener, Resolver resolver) {
		for (BookEntry entry : entries) {
			if (entry == BookEntry.EMPTY) {
				continue;
			}
			String key = resolver.lookupKey(book, entry);
			if (key != null) {
				Order order = book.findOrder(key, entry.getSide(), null);
				if (order != null) {
					// Mirrors applyEntries step for step, but unbinds the entry instead of binding
					// it.
					order.unbind(entry);
					listener.onOrder(order);
					if (entry.getStatus() == Status.ACTIVE) {
						order.update(entry, 0);
					}
				}
			}
		}
	}

	@Override
	public void forEachEntry(Book book, Visitor visitor) {
		for (BookEntry entry : entries) {
			// Unlike apply and revert, EMPTY entries are not skipped here; they reach
			// Resolver.visit like any other.
			Resolver.visit(book, entry, visitor);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("BookEntries m_data [" + entries + "]");
		return s.toString();
	}

	@Override
	public EntryCollection activeEntries() {
		// The list is created lazily, so a collection with no active entries allocates nothing and
		// returns the shared EntryCollection.EMPTY.
		List<BookEntry> l = null;
		for (BookEntry entry : entries) {
			if (entry == BookEntry.EMPTY) {
				continue;
			}
			if (entry.getStatus() == Status.ACTIVE) {
				if (l == null) {
					l = new ArrayList<BookEntry>();
				}
				l.add(entry);
			}
		}
		if (l != null && l.size() > 0) {
			return new BookEntries(l);
		}
		return EntryCollection.EMPTY;
	}

	public static EntryCollection parse(String data, long timestamp) {
		EntryCollection entries = EntryCollection.EMPTY;
		if (data == null) {
			return entries;
		}
		// "NONE" in any letter case gives EntryCollection.EMPTY, as null does; text that yields no
		// entries also ends up EMPTY.
		if (data.equalsIgnoreCase(NONE_TOKEN)) {
			return entries;
		}
		BookEntry[] list = splitRules(data, timestamp);
		if (list.length > 0) {
			entries = new BookEntries(list);

		}
		return entries;
	}
	
	static BookEntry[] splitRules(String data, long timestamp) {
		List<BookEntry> list = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(data, ";");
		while (st.hasMoreTokens()) {
			// The index is taken before the group is parsed, so a group that fails still uses up a
			// number; "g1:...;g2:..." takes two consecutive indexes.
			int index = nextIndex++;
			String groupString = st.nextToken();
			BookEntry[] entries = parseRuleGroup(groupString, timestamp, index);
			list.addAll(Arrays.asList(entries));
		}
		return list.toArray(new BookEntry[0]);
	}

	// Group format: group:entry,entry,...
	// An entry's level name ends at '[' or '='; entries without '=' keep the previous level.
	private static BookEntry[] parseRuleGroup(String groupString, long timestamp, int index) {
		List<BookEntry> m_data = new ArrayList<>();
		try {
			// A group without ':' makes indexOf return -1 and substring throw; the catch below
			// logs it and the group contributes no entries.
			String groupName = groupString.substring(0, groupString.indexOf(':'));
			String bodyString = groupString.substring(groupString.indexOf(':') + 1);
			String level = null;
			StringTokenizer st = new StringTokenizer(bodyString, ",");
			while (st.hasMoreTokens()) {
				String entryString = st.nextToken();

				if (entryString.indexOf('=') != -1) {
					int to;
					// For "px[2]=..." the level becomes "px", and for "px=..." it is also "px".
					if (entryString.indexOf('[') != -1) {
						to = entryString.indexOf('[');
					} else {
						to = entryString.indexOf('=');
					}
					level = entryString.substring(0, to);
				}

				BookEntry entry = toEntry(groupName, level, entryString, timestamp, index);
				if (entry != BookEntry.EMPTY) {
					m_data.add(entry);
				}
			}
		} catch (final Exception ex) {
			LOG.error("failed to parse [{}]", groupString, ex);
		}
		return m_data.toArray(new BookEntry[0]);
	}

	// Entry format: level=ref@qty(status), with an optional {limit}
	private static BookEntry toEntry(String groupName, String levelName, String entryString, long timestamp, int index) {
		BookEntry result = BookEntry.EMPTY;
		try {
			int ndx = entryString.indexOf('=');
			if (ndx != -1) {
				// A token that ends right after '=' falls through to the warning below and stays
				// EMPTY.
				if (ndx + 1 < entryString.length()) {
					// For "lvl=R@10(S){99}" the ref text is "R", the quantity text "10" and the
					// status text "S"; a missing '@', '(' or ')' throws, and the catch logs it and
					// returns EMPTY.
					String first = entryString.substring(entryString.indexOf('=') + 1, entryString.indexOf('@'));
					String qtyString = entryString.substring(entryString.indexOf('@') + 1, entryString.indexOf('('));
					Status status = Status.parse(entryString.substring(entryString.indexOf('(') + 1, entryString.indexOf(')')));
					final jutils.Quantity ref = jutils.Quantity.parse(first);
					double qty = Double.parseDouble(qtyString);
					double maxPrice = parseLimit(entryString);
					BookSide side = BookSide.of(ref);
					// Only a percent ref produces an entry; any other ref returns EMPTY without
					// logging the warning.
					if (jutils.Quantity.isPercent(ref)) {
						result = new PercentLookup(side, groupName, levelName, qty, ref, maxPrice, status, timestamp, index);
					}
					return result;
				}
			}
			LOG.warn("BookEntries.toEntry(): ignoring '{}'.", entryString);
		} catch (final Exception ex) {
			LOG.error("failed to parse [{}]", entryString, ex);
		}
		return result;
	}

	private static double parseLimit(String entryString) throws NumberFormatException {
		// The limit stays Double.MAX_VALUE unless the token holds both '{' and '}'; "{99}" hands
		// "99" to FixFieldReader.parsePrice.
		double max = java.lang.Double.MAX_VALUE;
		int aLim = entryString.indexOf("{");
		int bLim = entryString.indexOf("}");
		if (aLim != -1) {
			if (bLim != -1) {
				max = FixFieldReader.parsePrice(entryString.substring(aLim + 1, bLim));
			}
		}
		return max;
	}
}
