/*
 * Parses a body of tag=value tokens, split by SEPARATOR, into a list of entries that can be
 * nested. Each tag 55 after the first closes the fields gathered so far into an entry. A positive
 * group count from a later tag 6455 makes the next closed entry a parent, and the entries closed
 * after it go into its child's list. Subclasses consume tags first through applyField, choose the
 * per-child tags and keys through isGroupTag and buildKey, and construct entries in buildEntry.
 * The same reader and child map are reused for every entry and are cleared after each one is
 * built.
 */
package jfix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jutils.Describable;
import jutils.StringUtils;

/**
 * V is the concrete subclass itself, so createChild returns a node of the same kind whose groups
 * hold the nested entries.
 */
abstract public class FixGroupBase<T extends ContractInfo<V, K>, V extends FixGroupBase<T, V, K>, K> extends FixMessageBase implements Describable {
	private String symbol;
	private final List<T> groups = new ArrayList<>();
	private String requestId;

	public String getSymbol() {
		return symbol;
	}

	public List<T> getGroups() {
		return groups;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public boolean isEmpty() {
		return groups.isEmpty();
	}

	abstract protected V createChild();

	abstract protected T buildEntry(FixFieldReader fields, V child, Map<K, FixFieldReader> childEntries);

	abstract public T[] toGroupArray();

	protected FixGroupBase(){

	}

	/**
	 * The given entries are copied into this object's own list.
	 */
	protected FixGroupBase(final String symbol, final List<T> groups){
		this.symbol = symbol;
		for (T group : groups){
			this.groups.add(group);
		}
	}

	public FixGroupBase(final String body) {
		FixFieldReader fields = new FixFieldReader();
		Map<K, FixFieldReader> childEntries = new HashMap<>();

		int totalCount = 0;
		int count = 0;

		// the first group count tag is only remembered; later ones set the group size
		int firstTotalCount = -1;

		boolean inGroup = false;
		V child = null;

		String childKey = null;
		String childFirstvalue = null;

		final StringTokenizer st = new StringTokenizer(body, SEPARATOR);
		while (st.hasMoreElements()){
			final String tagValue = (String) st.nextElement();
			final int pos = tagValue.indexOf('=');

			// Tokens without '=' or starting with it are skipped; a tag that is not numeric makes
			// Integer.parseInt throw, which ends the constructor.
			if (pos > 0){
				final String sTag = tagValue.substring(0, pos);
				final int iTag = Integer.parseInt(sTag);
				final String sValue = tagValue.substring(pos + 1);

				// A true result means the subclass has consumed the tag, and none of the handling
				// below runs for it.
				if (applyField(iTag, sValue)){
					continue;
				}

				// For example, 6455=3 and then 6455=2 leave totalCount at 2.
				if (iTag == 6455){
					if (firstTotalCount == -1){
						firstTotalCount = Integer.parseInt(sValue);
					} else{
						totalCount = Integer.parseInt(sValue);
					}
					continue;
				}

				if (iTag == 100){
					childKey = sValue;
					childFirstvalue = null;
					continue;
				}

				// Group tags seen before any tag 100 with text fall through to the checks further
				// down.
				if (isGroupTag(iTag) && StringUtils.hasText(childKey)){
					if (StringUtils.hasText(sValue)){
						childFirstvalue = sValue;

					} else if (!isGroupBoundary()){
						childFirstvalue = null;
					}

					K key = buildKey(childKey);
					FixFieldReader childFields = childEntries.get(key);
					if (childFields == null){
						childFields = new FixFieldReader();
						childEntries.put(key, childFields);
					}

					// The stored value can be null, or, in boundary mode with an empty value, the
					// last non-empty value.
					childFields.put(iTag, childFirstvalue);
					if (isGroupBoundary()){
						childKey = null;
						childFirstvalue = null;
					}
					continue;
				}

				// Tag 55 marks the end of the previous entry: the fields gathered so far are built
				// first, and then the new 55 is stored as the first field of the next entry.
				if (ContractInfoSimple.KNOWN_CODES.contains(sTag)){
					if (iTag == 55){
						// For example, with totalCount 2, the first 55 builds the parent with a
						// new child, and the next two 55s each close an entry into the child's
						// list before grouping ends.
						if (inGroup && (child != null)){
							this.addEntry(fields, null, child.getGroups(), childEntries);
							count++;

							if (count == totalCount){
								count = totalCount = 0;
								inGroup = false;
							}

						} else if ((totalCount <= 0)){
							this.addEntry(fields, null, this.groups, childEntries);

						} else{
							inGroup = totalCount > 0;
							child = createChild();
							this.addEntry(fields, child, this.groups, childEntries);
						}
					}

					fields.put(iTag, sValue);

				} else if (iTag == 8371){
					setExchange(sValue);

				} else if (iTag == 320){
					requestId = sValue;
				}
			}
		}

		// The fields left at the end go into the open group's child list, or else into the
		// top-level list.
		if (inGroup && (child != null)){
			addEntry(fields, null, child.getGroups(), childEntries);

		} else{
			addEntry(fields, null, this.groups, childEntries);
		}
	}

	protected abstract void setExchange(String sValue);

	protected abstract K buildKey(String childKey);

	protected abstract boolean isGroupBoundary();

	protected boolean isGroupTag(final int iTag){
		return iTag == 6775;
	}

	protected boolean applyField(final int iTag, final String sValue){
		// Because the first 55 is consumed here, it never closes an entry and is not stored in the
		// fields.
		if (iTag == 55 && this.symbol == null){
			this.symbol = sValue;
			return true;
		}
		return false;
	}

	protected void addEntry(final FixFieldReader fields, final V child, final List<T> dstGroups, final Map<K, FixFieldReader> childEntries){
		// When nothing is added, the reader and map are not cleared, so their content carries over
		// into the next entry.
		if (this.hasFields(fields)){
			dstGroups.add(buildEntry(fields, child, childEntries));
			fields.clear();
			childEntries.clear();
		}
	}

	protected boolean hasFields(final FixFieldReader fields){
		return fields.size() > 0;
	}

	@Override
	public String describe(){
		// The symbol is passed through ContractInfoSimple.normalize and may be null if no tag 55
		// was seen.
		return ContractInfoSimple.normalize(getSymbol());
	}
}
