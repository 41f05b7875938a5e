/*
 * Holds one filter entry: a key, a value and optional minimum and maximum TWS build bounds that
 * stay null unless set. getCode, getId and getName all return the key and getState returns the
 * value. Equality and hashing use only key and value, so entries that differ only in their bounds
 * count as equal.
 */
package scanner;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class FilterData implements DontObfuscate {
	private String m_key;
	private String m_value;
    private Integer m_minTwsBuild;
    private Integer m_maxTwsBuild;

    public String getKey() {
    	return m_key;
    }
    
    public String getValue() {
    	return m_value;
    }

    /** The filter field code, kept as the key. */
    public String getCode() {
        return m_key;
    }

    /** The id of the datum, its key. */
    public String getId() {
        return m_key;
    }

    /** The filter name, its key. */
    public String getName() {
        return m_key;
    }

    /** The filter state, its value. */
    public String getState() {
        return m_value;
    }

    public Integer getMinTwsBuild() {
        return m_minTwsBuild;
    }

    public Integer getMaxTwsBuild() {
        return m_maxTwsBuild;
    }

    public void setKey(String key) {
    	m_key = key;
    }
    
    public void setValue(String value) {
    	m_value = value;
    }

    public void setMinTwsBuild(Integer minTwsBuild) {
        m_minTwsBuild = minTwsBuild;
    }

    public void setMaxTwsBuild(Integer maxTwsBuild) {
        m_maxTwsBuild = maxTwsBuild;
    }

    /**
     * Bounds start null; readFilters sets them only from attributes that parse as integers.
     */
    public FilterData(String key, String value) {
    	m_key = key;
    	m_value = value;
    }

	@Override
	public boolean equals( Object obj) {
		if( this == obj ) {
			return true;
		}
		if( obj == null ) {
			return false;
		}
		// Exact class check, so an instance of a FilterData subclass never equals a plain
		// FilterData.
		if( getClass() != obj.getClass() ) {
			return false;
		}
		FilterData other = (FilterData) obj;
		return StringUtils.equals( m_key, other.m_key) && StringUtils.equals( m_value, other.m_value);
	}

	@Override
	public int hashCode() {
		// Build bounds are ignored here as in equals.
		int result = 31 + (m_key == null ? 0 : m_key.hashCode());
		// Null fields add 0: with key and value both null the result is 31 * 31 = 961.
		return 31 * result + (m_value == null ? 0 : m_value.hashCode());
	}

    @Override
    public String toString() {
        return "FilterData [m_key=" + m_key + ", m_maxTwsBuild=" + m_maxTwsBuild + ", m_minTwsBuild=" + m_minTwsBuild
                + ", m_value=" + m_value + "]";
    }
}
