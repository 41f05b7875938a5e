package feature.rss.topnews;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

/**
 * pairs the key of an underlying entry with the code of its system news
 * source entry
 */
public class TopNewsSourceKey {
	/**
	 * Key built from the EMPTY entry for both the underlying and the source.
	 */
	public static final TopNewsSourceKey DEFAULT = new TopNewsSourceKey(DerivativeCacheEntry.EMPTY, DerivativeCacheEntry.EMPTY);

	private final int code;

	private final String key;

	/**
	 * @return code of the system source entry
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return key of the underlying entry
	 */
	public String getKey() {
		return key;
	}

	/**
	 * creates instance of {@link TopNewsSourceKey} using underlying and source
	 * code {@link DerivativeCacheEntry}s
	 * 
	 * @param under
	 *            Underlying contract
	 * @param src
	 *            Source contract
	 */
	public TopNewsSourceKey(DerivativeCacheEntry under, DerivativeCacheEntry src) {
		super();
		this.key = under.underlyingKey();
		this.code = src.code();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same two fields that matches compares, so equal keys hash equally; a null key
		// counts as 0, e.g. null key with code 5 gives 31 * 31 + 5 = 966.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + code;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Null and foreign types are rejected here because matches requires a non-null key.
		if (obj == null)
			return false;
		if (obj instanceof TopNewsSourceKey) {
			if (this == obj)
				return true;
			return matches((TopNewsSourceKey) obj);
		}
		return false;
	}

	/**
	 * allows to compare with other source code and underlying. The object
	 * must not be null
	 * 
	 * @param object
	 *            key to compare with
	 * @return true if both source code and underlying equal
	 */
	public boolean matches(TopNewsSourceKey object) {
		boolean rv = false;
		if (this.code == object.code) {
			if (StringUtils.areEqual(this.key, object.key)) {
				rv = true;
			}
		}
		return rv;
	}

	@Override
	public String toString() {
		// Formats as key/code, e.g. "ABC/7".
		return new StringBuilder().append(key).append("/").append(code).toString();
	}
}
