package belvalio.chart.share;

import java.io.Serializable;

import jfix.Named;

import jutils.ListSearchUtils;
import jutils.StringUtils;

import twslaunch.jutils.FinancialsPeriod;

import jutils.collection.ArrayCache;

/**
 * Key of a {@link SharedBaseGraphMap}: a name with an optional numeric index.
 *
 * @see SharedBaseGraphMap
 */
public class GraphKey2 implements Comparable<GraphKey2> {

	/**
     * @return key name
	 */
	public String getName() {
		return name;
	}

	/**
     * @return key index, or null if it has none
	 */
	public Long getIndex() {
		return index;
	}

	/**
	 * Constructs a key without an index from the given number.
	 *
     * @param name key name
	 */
	public GraphKey2(int name) {
		this(String.valueOf(name));
	}

	/**
	 * Constructs a key with the given name and index.
	 *
     * @param key   key name
     * @param index key index
	 */
	public GraphKey2(int key, Long index) {
		this(String.valueOf(key), index);
	}

	/**
	 * Constructs a key without an index, named after the given object.
	 *
     * @param named the object providing the key name
	 */
	public GraphKey2(Named named) {
		this(named.getName());
	}

	/**
	 * Constructs a key named after the given object, with the given index.
	 *
     * @param key the object providing the key name
     * @param index key index
	 */
	public GraphKey2(Named key, Long index) {
		this(key.getName(), index);
	}

	/**
	 * Copy constructor.
	 */
	public GraphKey2(GraphKey2 key) {
		// The copy keeps both name and index, so it equals the original key.
		this(key, key.getIndex());
	}

	/**
	 * Constructs a key with the name of {@code key} and the given index.
	 */
	public GraphKey2(GraphKey2 key, Long index) {
		this.name = key.name;
		this.index = index;
	}

	/**
	 * parse still relies on this constructor for keys without an index.
	 */
	@Deprecated
	public GraphKey2(String key) {
		this(key, (Long)null);
	}

	private GraphKey2(String name, Long index) {
		this.name = name;
		this.index = index;
	}

	@Override
	@SuppressWarnings("deprecation")
	public int compareTo(GraphKey2 key) {
		int comparison = ListSearchUtils.compareNullable((Object)this, (Object)key);
		if (comparison == 0) {
			comparison = this.name.compareTo(key.name);
		}
		if (comparison == 0) {
			comparison = ListSearchUtils.compareNullable((Object)this.index, (Object)key.index);

			// Long.compareTo is used only when this index is set; the nullable comparison above
			// decides the other cases.
			if (comparison == 0 && this.index != null) {
				comparison = this.index.compareTo(key.index);
			}
		}
		return comparison;
	}

	/**
	 * @param key graph key string; if it contains underscores, the part after the last one is the index
	 *            and the rest is the name.
	 *
	 * @return {@link GraphKey2}
	 */
	@SuppressWarnings("deprecation")
	public static GraphKey2 parse(String key) {

		// Only the last underscore-separated part becomes the index, and it must parse as a long
		// or NumberFormatException is thrown. For example, "a_b_7" gives name "a_b" and index 7,
		// while "ab" gives name "ab" with no index. String.split drops trailing empty parts, so
		// "x_" parses as name "x".
		String[] keys = key.split("_");
		return (keys.length > 1)
			? new GraphKey2(FinancialsPeriod.join('_', ArrayCache.copyOfRange(0, keys.length -1, keys))
			, Long.valueOf(Long.parseLong(keys[keys.length - 1])))
			: new GraphKey2(keys[0]);
	}

	/**
	 * @return name, followed by an underscore and the index if there is one
	 */
	@Override
	public String toString() {
		// This mirrors parse: name "n" with index 3 gives "n_3".
		return this.index != null
			? this.name + "_" + this.index
			: this.name;
	}


	@Override
	public int hashCode() {
		// The hash uses the same two fields that matches compares, which keeps it consistent with
		// equals.
		return StringUtils.hash(1, 31, new Serializable[]{name, index});
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof GraphKey2)) {
			return false;
		}
		return matches((GraphKey2)object);
	}

	public boolean matches(GraphKey2 key) {
		return key != null
			&& StringUtils.equal(name, key.name)
			&& StringUtils.equal((Object)index, (Object)key.index);
	}

	private final String name;
	private final Long index;

}
