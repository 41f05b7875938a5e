package feature.details.common;

import feature.selector.ArFeatures;
import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import norrivio.Attribute;
import norrivio.KeyedAttribute;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import jutils.Book;

/**
 * A named set of positive ids and selector features; matchesSelector() and toArFeatures() test the
 * features against the client's current NodeSelector.
 */
public class FeatureGroup {
	// Created before the empty arrays below are initialized, so its ids and features are null.
	public static final FeatureGroup EMPTY = new FeatureGroup(null);
	private static final int[] EMPTY_IDS = new int[] {};
	private static final SelectorKind[] EMPTY_FEATURES = new SelectorKind[] {};
	private final String name;
	private int[] ids;
	private SelectorKind[] features;

	public String getName2() {
		return name;
	}

	public int[] getIds() {
		return ids;
	}

	public SelectorKind[] getFeatures() {
		return features;
	}

	/**
	 * Replaces the features of this group.
	 * 
	 * @param features
	 *            The new features.
	 */
	public void setFeatures(SelectorKind[] features) {
		this.features = features;
	}

	public FeatureGroup(String name) {
		this(name, -1, SelectorCategory.c);
	}

	public FeatureGroup(String name, int id, SelectorKind feature) {
		this.name = name;
		// Ids of zero or below give no id, so the shared empty array is used.
		this.ids = (id > 0) ? new int[] { id } : EMPTY_IDS;
		// A null feature or SelectorCategory.c gives no feature.
		this.features = (feature != null) && (feature != SelectorCategory.c)
				? new SelectorKind[] { feature } : EMPTY_FEATURES;
	}

	/**
	 * Replaces this group's ids and features with the union of the given groups, so its own
	 * earlier values are lost unless it is in the list. Every element must be a FeatureGroup, and
	 * EMPTY and null arrays are skipped. An empty list leaves both arrays empty.
	 */
	public void merge(List others) {
		Book ids = new Book();
		// A set, so a feature shared by several groups appears once.
		Set<SelectorKind> features = new HashSet<SelectorKind>();
		for (Iterator i = others.iterator(); i.hasNext();) {
			FeatureGroup g = (FeatureGroup) i.next();
			if (g == EMPTY)
				continue;
			if (g.getIds() != null) {
				if (g.getIds().length > 0) {
					int[] ids2 = g.getIds();
					for (int j = 0; j < ids2.length; j++) {
						ids.a(ids2[j]);
					}
				}
			}
			SelectorKind[] features2 = g.getFeatures();
			if (features2 != null) {
				if (features2.length > 0) {
					features2 = g.getFeatures();
					for (int j = 0; j < features2.length; j++) {
						features.add(features2[j]);
					}
				}
			}
		}
		this.ids = ids.c();
		this.features = features
				.toArray(new SelectorKind[features.size()]);
		Arrays.sort(this.ids);
		// Sorting needs mutually comparable SelectorKind values, otherwise it throws
		// ClassCastException.
		Arrays.sort(this.features);
	}

	/**
	 * Adds all given features to this group.
	 * 
	 * @param features
	 *            The features to add.
	 */
	public void addFeatures(SelectorKind[] features) {
		if (features == null)
			return;
		if (features.length == 0)
			return;
		// The given array is stored as it is, without copying or sorting, so later writes to it
		// show up here.
		if ((this.features == null) || (this.features.length == 0))
			this.features = features;
		else {
			Set<SelectorKind> current = new HashSet<SelectorKind>(
					Arrays.asList(this.features));
			current.addAll(Arrays.asList(features));
			SelectorKind[] result = current
					.toArray(new SelectorKind[current.size()]);
			// Merged results are kept in natural order, like the results of merge().
			Arrays.sort(result);
			this.features = result;
		}
	}

	/**
	 * Returns <code>true</code>, if the underlying selector matches the current
	 * state of the {@link NodeSelector}. If there is no selectors attached,
	 * i.e. the selector is empty, it always returns <code>true</code>.
	 * 
	 * @return <code>true</code>, if the underlying selector matches the current
	 *         state of the {@link NodeSelector}
	 *         <code>false</code>, if the underlying selector does not match.
	 * @see NodeSelector#b(SelectorKind)
	 */
	public boolean matchesSelector() {
		// Null or empty features count as a match.
		if ((this.features == null) || (this.features.length == 0))
			return true;
		else {
			NodeSelector curr = ClientContext.de().aj();
			for (int i = 0; i < this.features.length; i++) {
				// Features equal to bs are ignored, so a group holding only bs returns false.
				if (this.features[i] == SelectorCategory.bs)
					continue;
				if (curr.b(this.features[i]))
					return true;
			}
		}
		return false;
	}

	public ArFeatures toArFeatures() {
		// The field is read once, so the loop sees one array even if setFeatures() replaces it.
		SelectorKind[] features = this.features;
		if ((features == null) || (features.length == 0))
			return null;
		ArFeatures result = new ArFeatures();
		NodeSelector curr = ClientContext.de().aj();
		for (int i = 0; i < features.length; i++) {
			if (features[i] == SelectorCategory.bs)
				continue;
			// Only features that fail curr.b() are collected.
			if (!curr.b(features[i]))
				result.add(curr.a().d(features[i]));
		}
		// Null rather than an empty result, also when every feature already passes.
		return (result.size() > 0) ? result : null;
	}

	public static FeatureGroup fromAttribute(Attribute a) {
		return new FeatureGroup(describeAttribute(null, a), a.q(),
				a.p());
	}

	public static FeatureGroup fromNamedAttribute(Attribute a, String prefix) {
		return new FeatureGroup(describeAttribute(prefix, a), a.q(),
				a.p());
	}

	/**
	 * For example prefix "p" and class "x.Foo" with key K give "p.x.Foo.K". A null key is appended
	 * as "null".
	 */
	public static String describeAttribute(String prefix, Attribute a) {
		StringBuffer sb = new StringBuffer();
		if (prefix != null) {
			sb.append(prefix);
			sb.append(".");
		}
		sb.append(a.getClass().getName());
		if ((a instanceof KeyedAttribute)) {
			sb.append(".");
			sb.append(((KeyedAttribute) a).e_3());
		}

		return sb.toString();
	}
}
