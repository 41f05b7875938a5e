/*
 * Keeps an ordered list of key/value entries, each with optional minimum and maximum TWS build
 * bounds, and converts it to and from XML. Lookups scan the list and return the first entry whose
 * key matches, and add never checks for duplicates. readXml rebuilds the list from the child
 * elements of a node, and writeXml emits one child element per entry with the bounds as
 * attributes.
 */
package scanner;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import mivalia.IAdvanceXmlable;
import mivalia.IMarshallingInterceptor;
import mivalia.Util;
import mivalia.XmlGenerator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * List of key / value mappings used for filtering.
 * Can be read from and written to XML.
 */
public class Filter implements IAdvanceXmlable {
    /**
     * Attribute names shared by readFilters and writeXml, so an entry's build bounds are read back
     * under the same names they are written with.
     */
    private static final String minTwsBuild = "minTwsBuild";
    private static final String maxTwsBuild = "maxTwsBuild";
    public static final String weightsKey = "_weights";
    public static final String noEncodeKey = "_no_encode";

	/**
	 * Insertion-ordered entries; getData hands out this same list, so changes a caller makes to it
	 * change the filter directly.
	 */
	private final List<FilterData> m_data = new ArrayList<FilterData>();
	
	public List<FilterData> getData() {
		return m_data;
	}
	
	public void clear() {
		m_data.clear();
	}
	
	public boolean isEmpty() {
		return m_data.isEmpty();
	}

	public int size() {
		return m_data.size();
	}

	public Filter() {
	}

	public Filter(AdvancedFilter filter) {
		m_data.addAll( filter.getData() );
	}

	public void add(String key, String value) {
		m_data.add( new FilterData(key, value) );
	}
	
	@Override
	public void removeKey(String key) {
		// Removes only the first entry with the key; if add was called twice for the key, the
		// later duplicate stays and becomes the one lookups find.
		FilterData filterData = findByKey( key);
		if( filterData != null) {
			m_data.remove( filterData);
		}
	}

    public void removeKeys(List<String> keys) {
        for( String key : keys) {
            removeKey( key);
        }
    }

	/** Returns true if the stored value for the key changed. */
	public boolean replace(String key, String value) {
        boolean changed = false;

        // The old entry is removed before validation, so an invalid key or value still deletes the
        // current mapping; the new entry goes to the end with no build bounds, so replacing drops
        // any bounds read from XML.
        FilterData filterData = findByKey( key);
        if( filterData != null) {
            m_data.remove( filterData);
        }
		
        // invalid key or value: the entry is only removed
        if( !StringUtils.isNotEmpty(key) || !StringUtils.isNotEmpty(value) ) {
            return filterData != null;
        }

        add( key, value);
        // Example: with a=1, replace(a, 1) removes and re-adds the entry and returns false, while
        // replace(a, 2) or replace(b, 1) returns true.
        changed = (filterData == null) || !StringUtils.equals(filterData.getValue(), value);
		
        return changed;
	}

	/** Same as getValue. */
	public String getParameter(String key) {
		return getValue(key);
	}

	/** Same as replace: sets the value of the key; true if it changed. */
	public boolean setParameter(String key, String value) {
		return replace(key, value);
	}

	public String getValue(String key) {
		FilterData my_filter = findByKey( key);
		return my_filter == null ? null : my_filter.getValue();
	}

	public boolean containsKey(String key) {
		FilterData my_filter = findByKey( key);
		return my_filter != null;
	}

	private FilterData findByKey(String key) {
		FilterData my_filter = null;
		for( int i = 0; i < m_data.size(); i++ ) {
			if( StringUtils.equals( key, m_data.get( i).getKey() ) ) {
				my_filter = m_data.get( i);
				break;
			}
		}
		return my_filter;
	}

	/**
	 * Copies the list, not the entries: both filters share the same FilterData objects, so setters
	 * called on an entry of one show up in the other.
	 */
	public Filter copy() {
		Filter copy = new Filter();
		copy.m_data.addAll( m_data );

		return copy;
	}

	public boolean containsAllKeys(List<String> keys) {
        for( String key : keys) {
            if( !containsKey( key) ) {
                return false;
            }
        }
        
        return true;
	}
	
	public void addAll( Filter addFilter) {
		for( FilterData data : addFilter.getData() ) {
			// Existing keys win, and a key repeated in addFilter is taken once, from its first
			// entry, because containsKey then sees the entry just added; build bounds are not
			// carried over.
			if( !this.containsKey( data.getKey() ) ) {
				this.add( data.getKey(), data.getValue() );
			}
		}
	}

	@Override
	public void readXml(Element topNode) {
		m_data.clear();
		List<FilterData> notUsed = new ArrayList<FilterData>();
		m_data.addAll( readFilters( topNode) );
		m_data.addAll( notUsed);
	}

    /**
     * Each child element becomes one entry, keyed by its element name with its text as value;
     * text, comment and other non-element children are skipped.
     */
    public List<FilterData> readFilters(Element topNode) {
        List<FilterData> userFilters = new ArrayList<FilterData>();

		NodeList filterList = topNode.getChildNodes();

		for( int i = 0; i < filterList.getLength(); i++ ) {
			Node item = filterList.item( i);
			if( item instanceof Element) {
				Element elem = (Element)item;
                FilterData data = new FilterData( elem.getNodeName(), Util.getText(elem));
				String minText = Util.getAttribute( elem, minTwsBuild, true);
				String maxText = Util.getAttribute( elem, maxTwsBuild, true);

                // A bound that does not parse is logged and left null, and the entry is still
                // added, so one bad attribute does not drop the filter value.
                try {
                    if( !StringUtils.isEmpty( minText) ) {
                        data.setMinTwsBuild( Integer.parseInt( minText) );
                    }
                }
                catch( NumberFormatException e) {
                    StringUtils.err( "Invalid min TWS build value for filter " + minText, e);
                }

                try {
                    if( !StringUtils.isEmpty( maxText) ) {
                        data.setMaxTwsBuild( Integer.parseInt( maxText) );
                    }
                }
                catch( NumberFormatException e) {
                    StringUtils.err( "Invalid max TWS build value for filter " + maxText, e);
                }

				userFilters.add( data);
			}
		}

        return userFilters;
    }

	/** Writes each entry as a child element with optional TWS build attributes */
	@Override
	public void writeXml(int indent, StringBuffer sb, String sDelim, boolean addType, XmlGenerator xmlGen, Object object) {
		String topElement = Util.getElementName( this);
		xmlGen.writeStartElement( object, topElement, indent, sb, sDelim, addType ? this.getClass().getName() : null, false, true);
		// Each entry goes one level deeper than the enclosing element, with build attributes only
		// when set; for example key a, value x and min build 5 give <a minTwsBuild="5">x</a> after
		// x is encoded.
		for( int i = 0; i < m_data.size(); i++ ) {
			StringBuilder attrs = new StringBuilder();
			if( m_data.get( i).getMinTwsBuild() != null) {
				attrs.append( " ").append( minTwsBuild).append( "=\"").append( m_data.get( i).getMinTwsBuild()).append( "\"");
			}
			if( m_data.get( i).getMaxTwsBuild() != null) {
				attrs.append( " ").append( maxTwsBuild).append( "=\"").append( m_data.get( i).getMaxTwsBuild()).append( "\"");
			}

			IMarshallingInterceptor interceptor = object instanceof IMarshallingInterceptor ? (IMarshallingInterceptor)object : null;
			Util.appendIndented( indent + 1, sb, buildElement( m_data.get( i), attrs.toString(), interceptor) );
		}
		Util.appendIndented( indent, sb, "</" + topElement + ">\n");
	}

    private static String buildElement(FilterData data, String attrs, IMarshallingInterceptor interceptor) {
        String key = data.getKey();
        // A mapped name is used only when non-empty, otherwise the key itself; only the value goes
        // through Util.encode, and the element name is written as is.
        if( interceptor != null) {
            String converted = interceptor.mapElementName( key);
            key = StringUtils.isNotEmpty( converted) ? converted : key;
        }

        StringBuilder sb = new StringBuilder();
        sb.append( "<").append( key).append( attrs).append( ">").append( Util.encode( data.getValue() ) ).append( "</").append( key).append( ">\n");
        return sb.toString();
    }	
	
    @Override
	public String toString() {
		return "Filter: m_data [" + m_data + "]";
	}

	@Override
	public boolean equals( Object obj) {
		if( this == obj ) {
			return true;
		}
		if( !(obj instanceof Filter) ) {
			return false;
		}
		Filter other = (Filter) obj;
		return StringUtils.equals( m_data, other.m_data);
	}

	@Override
	public int hashCode() {
		// The entries' hash, as AdvancedFilter's, so equal filters of either class hash alike.
		return m_data.hashCode();
	}
}
