/*
 * Holds one fundamentals selection: the item chosen for each group plus the record it applies to.
 * Equality compares the record by identity and the items group by group, which lets the history
 * tell real changes apart. Copies get their own map but share the item and record objects.
 */
package feature.company.fundamentals.logic;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;
import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

public class SearchState {
	private static final String SEPARATOR = "-";
	public static final SearchState EMPTY = new SearchState();
	
	private final Map<NewsGroup, FundamentalItem> values = new HashMap<NewsGroup, FundamentalItem>();
	/**
	 * Filled on the first hashCode call and kept until setContext, setValue, copyFrom or clear
	 * resets it.
	 */
	private int cachedHash;
	private Contract2 context;
	
	public void setContext(Contract2 record) {
		this.context = record;
		cachedHash = 0;
	}
	
	public Contract2 getContext() {
		return context;
	}
	
	public void clear() {
		values.clear();
		cachedHash = 0;
	}
	
	public void copyFrom(SearchState state) {
		values.clear();
		values.putAll(state.values);
		context = state.context;
		cachedHash = 0;
	}
	
	public void setValue(NewsGroup group, FundamentalItem value) {
		// A null value stores the group default, so a null entry is stored only if that default is
		// itself null.
		FundamentalItem itemToSet = value != null ? value : group.getDefaultValue();
		values.put(group, itemToSet);
		cachedHash = 0;
	}
	
	public FundamentalItem getValue(NewsGroup group) {
		return values.get(group);
	}
	
	public SearchState copy() {
		final SearchState copy = new SearchState();
		copy.copyFrom(this);
		return copy;
	}
	
	public BaseFundamentalsSection getRoot() {
		BaseFundamentalsSection root = (BaseFundamentalsSection)getValue(BaseFundamentalsSection.SECTION_GROUP);
		// Falls back to DEFAULT_SECTION when no section is stored.
		return root != null ? root : BaseFundamentalsSection.DEFAULT_SECTION;
	}

	public BaseFundamentalsSection getRootKind() {
		return getRoot().getCategory();
	}
	
	/**
	 * True when the root's category is one of the two licensed categories and the client holds the
	 * licensed section's entitlement.
	 */
	public boolean isNodeEnabled() {
		BaseFundamentalsSection root = getRoot();
		return (root.getCategory() == BaseFundamentalsSection.LICENSED_SECTION
				|| root.getCategory() == BaseFundamentalsSection.LICENSED_SUBSECTION)
				&& ClientContext.instance().getEntitlements().isEntitled(BaseFundamentalsSection.LICENSED_SECTION.getEntitlementKey());
	}
	
	/**
	 * Joins the record's display name and each non-null item label with hyphens, in map iteration
	 * order, for example name-A-B; a context must be set.
	 */
	public String describe() {
		StringBuffer sb = new StringBuffer();
		sb.append(context.getDisplayName());
		for (NewsGroup nodeType : values.keySet()) {
			FundamentalItem node = values.get(nodeType);
			if (node != null) {
				sb.append(SEPARATOR);
				sb.append(node.getLabel());
			}
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		
		if (!(obj instanceof SearchState)) {
			return false;
		}
		
		SearchState other = (SearchState)obj;
		// Records compare by identity, so two distinct record objects make the states unequal.
		if (context != other.context) {
			return false;
		}
		
		final Map<NewsGroup, FundamentalItem> othervalues = other.values;
		if (values.size() != othervalues.size()) {
			return false;
		}
		
		for (NewsGroup nodeType : values.keySet()) {
			if (!StringUtils.areEqual(values.get(nodeType), othervalues.get(nodeType))) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Zero means not yet computed, so a string whose hash is zero is recomputed on every call.
		if (cachedHash == 0) {
			cachedHash = toString().hashCode();
		}
		return cachedHash;
	}
	
	@Override
	public String toString() {
		// Record key followed by each item and a bar, for example keyA|B|; this string also feeds
		// hashCode.
		StringBuffer sb = new StringBuffer();
		sb.append(context != null ? context.getUniqueKey() : null);
		Set<NewsGroup> keys = values.keySet();
		for (NewsGroup nodeType : keys) {
			FundamentalItem node = values.get(nodeType);
			sb.append(node);
			sb.append("|");
		}
		return sb.toString();
	}
}
