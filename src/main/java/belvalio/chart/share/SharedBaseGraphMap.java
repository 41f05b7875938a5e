package belvalio.chart.share;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jutils.collection.RendererTooltipGenerator;
import jutils.pattern.Replicable;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

import twslaunch.jutils.CollectionUtils2;

/**
 * Abstract base class for a sorted map of {@link GraphKey2} keys to value lists.
 * Keys are written as strings with {@link GraphKey2#toString()} and read back with
 * {@link GraphKey2#parse(String)}.
 */
public abstract class SharedBaseGraphMap<TValue extends List<TListElement> & Replicable<TValue>, TListElement> extends RendererTooltipGenerator implements DontObfuscate, MapOfXmlables<String> {

	private static final long serialVersionUID = 2736695145570473251L;

	@Override
	public Class<String> getKeyClass() {
		return String.class;
	}

	/**
	 * @return a new, empty value list
	 */
	protected abstract TValue newValues();

	public SharedBaseGraphMap() {
		// The TreeMap orders keys by GraphKey2.compareTo, which compares names before indexes, so
		// keys with the same name sit next to each other. consolidate, hasNameAfter and
		// hasEmptyDuplicate rely on that.
		super(new TreeMap<>());
	}

	/** The values for the key, created empty if absent. */
	public TValue a(GraphKey2 key) {
		return valuesFor(key);
	}

	/** The values for the key with the index, created empty if absent. */
	public TValue a(GraphKey2 key, Long index) {
		return valuesFor(key, index);
	}

	/** Tidies the map after it is read: drops nulls and empty lists. */
	public void j() {
		removeEmptyLists();
	}

	public TValue valuesFor(GraphKey2 key) {
		// The cast selects the overload that takes a source key. A null source means nothing is
		// copied.
		return valuesFor(key, (GraphKey2)null);
	}

	public TValue valuesFor(GraphKey2 key, Long index) {
		return valuesFor(keyWith(key, index), (GraphKey2)null);
	}

	/**
	 * Returns the values for {@code key}, creating them if absent. A newly created list
	 * receives the values of {@code source} if {@code source} is given and does not match {@code key}.
	 */
	@SuppressWarnings("unchecked")
	public TValue valuesFor(GraphKey2 key, GraphKey2 source) {
		TreeMap<GraphKey2, TValue> map = (TreeMap<GraphKey2, TValue>) map();
		TValue values = map.get(key);
		if (values == null) {
			values = newValues();
			map.put(key, values);
			// Source values are copied only into a newly created list; an existing list is
			// returned unchanged. A missing source key is created empty as a side effect.
			if (source != null && !key.matches(source)) {
				mergeValues(source, key);
			}
		}
		return values;
	}

	/**
	 * Appends the values of {@code from} to the values of {@code to}.
	 */
	public void mergeValues(GraphKey2 from, GraphKey2 to) {
		// Either key is created with an empty list if it is missing.
		valuesFor(to).addAll(valuesFor(from));
	}

	/**
	 * If {@code aftered} is set, the values of each key without an index are appended to every following
	 * key of the same name; otherwise the values of each key with an index are appended to the key
	 * of the same name without an index. The processed keys are removed.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void consolidate(boolean aftered) {
		TreeMap<GraphKey2, TValue> map = (TreeMap<GraphKey2, TValue>) map();
		List<Map.Entry<GraphKey2, TValue>> toReorder = new ArrayList<Map.Entry<GraphKey2, TValue>>();

		// Entries are collected first and removed afterwards, because removing from a TreeMap
		// while iterating its entry set throws ConcurrentModificationException.
		for (Map.Entry<GraphKey2, TValue> entry : map.entrySet()) {
			if (entry.getKey().getIndex() == null) {
				if (aftered) {
					toReorder.add(entry);
				}
			} else if (!aftered) {
				toReorder.add(entry);
			}
		}

		for (Map.Entry<GraphKey2, TValue> e : toReorder) {
			if (!aftered) {
				mergeValues(e.getKey(), new GraphKey2(e.getKey(), null));
			} else {
				// The tail map starts at the entry itself. The scan stops at the first key with a
				// different name, since keys of one name are adjacent.
				Iterator<Map.Entry<GraphKey2, TValue>> i = map.tailMap(e.getKey()).entrySet().iterator();
				i.next(); // skip the entry itself.
				while (i.hasNext()) {
					Map.Entry<GraphKey2, TValue> last = i.next();
					if (!last.getKey().getName().equals(e.getKey().getName())) {
						break;
					}
					if (e.getValue() != null && !e.getValue().isEmpty()) {
						last.getValue().addAll(e.getValue().copy());
					}
				}
			}
			// Removal happens only after the scan of the tail, and on the collected list, so no
			// live iterator is disturbed.
			map.remove(e.getKey());
		}
	}

	/**
	 * @param key the key to search from
	 * @return {@code true} if the key following {@code key} in the map has the same name,
	 * {@code false} otherwise
	 */
	@SuppressWarnings("unchecked")
	public boolean hasNameAfter(GraphKey2 key) {
		Iterator<Map.Entry<GraphKey2, TValue>> entries = ((TreeMap<GraphKey2, TValue>) map()).tailMap(key).entrySet().iterator();
		// The key must be in the map, because the first tail entry is skipped as the key itself.
		// For an absent key the following key would be skipped instead, and an empty tail throws
		// NoSuchElementException.
		entries.next(); // pop the incoming key off the tail map.
		return entries.hasNext() && entries.next().getKey().getName().equals(key.getName());
	}

	/**
	 * @return {@code true} if some key has the same name as the key before it and maps to a non-empty
	 * list, {@code false} otherwise.
	 */
	@SuppressWarnings("unchecked")
	public boolean hasEmptyDuplicate() {
		boolean hasEmptyDuplicate = false;
		String name = null;
		for (Iterator<Map.Entry<GraphKey2, TValue>> e = ((TreeMap<GraphKey2, TValue>) map()).entrySet().iterator(); !hasEmptyDuplicate && e.hasNext(); ) {
			Map.Entry<GraphKey2, TValue> entry = e.next();
			// name holds the previous key's name and is null only before the first entry. The loop
			// stops at the first match.
			hasEmptyDuplicate = name != null
				&& entry.getKey().getName().equals(name)
				&& !entry.getValue().isEmpty();
			name = entry.getKey().getName();
		}
		return hasEmptyDuplicate;
	}

	/**
	 * Removes nulls from every list, then removes all null and empty lists.
	 */
	public void removeEmptyLists() {
		// Nulls are removed first, so a list holding only nulls counts as empty and is dropped in
		// the second pass.
		for (Iterator<?> v = values().iterator(); v.hasNext(); ) {
			CollectionUtils2.removeNulls((List<?>) v.next());
		}

		for (Iterator<?> v = values().iterator(); v.hasNext(); ) {
			List<?> values = (List<?>) v.next();
			if (values == null) {
				// Removing through the iterator is what lets entries be dropped during iteration.
				v.remove();
			} else if (values.isEmpty()) {
				v.remove();
			}
		}
	}

	/**
	 * @return the key associated with {@code key} and {@code index}, or {@code key} if {@code index} is null
	 */
	public static GraphKey2 keyWith(GraphKey2 key, Long index) {
		return index != null ? new GraphKey2(key, index) : key;
	}

	protected GraphKey2 parseKey(String keyString) {
		// A name containing the underscore character is only parsed correctly when the key has an index.
		return GraphKey2.parse(keyString);
	}

	protected String formatKey(GraphKey2 graphKey) {
		return graphKey.toString();
	}

	protected String valueToString(Object object) {
		return (object == null ? null : String.valueOf(object));
	}

	@Override
	protected GraphKey2 toKey(Object k) {
		return (k instanceof GraphKey2) ? (GraphKey2)k : (GraphKey2)super.toKey(k);
	}

	@Override
	protected Object formatKey(Object key) {
		return formatKey((GraphKey2)key);
	}

	@Override
	protected Object formatValue(Object value) {
		return valueToString(value);
	}

	@Override
	protected Object parseKey(Object keyString) {
		return parseKey((String)keyString);
	}

}
