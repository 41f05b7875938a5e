package scanner;

import java.util.ArrayList;
import java.util.Iterator;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * A tree of named configuration items, each holding a "value" and a "value1" attribute
 * and any number of child items.
 */
public class ConfigItem extends ArrayList <ConfigItem>
	implements DontObfuscate,ListOfXmlables <ConfigItem> {
	
	/**
	 * if an empty object is needed in the code 
	 */
	public final static ConfigItem EMPTY = new ConfigItem();
	
	/**
	 * configItem "name" attribute 
	 */
	private String m_name;
	
	/**
	 * configItem "value" attribute 
	 */
	private String m_value;
		
	/**
	 * configItem "value1" attribute
	 */
	private String m_value1;
	
	/**
	 * separator for the paths that may be specified with the getValue() methods
	 */
	private final static String separator = "/";
	
	public String getName() {
		return m_name;
	}
	
	public String getValue() {
		return m_value;
	}
	
	public String getValue1() {
		return m_value1;
	}

	@Override
	public String getElementName() {		return null;	}

	@Override
	public Class<? extends ConfigItem> getElementClass() {
		return ConfigItem.class;
	}
	
	public void setValue(String value) {
		this.m_value = value;
	}
	
	public void setValue1(String value) {
		this.m_value1 = value;
	}
	
	/**
	 * looks up a first child with the arg name value
	 *  
	 * @param name a ConfigItem.getName() value to use
	 * @return a "first" child if found or a ConfigItem.EMPTY if not found  
	 */
	public ConfigItem findChild(String name) {
		// Returns the first child in list order whose name matches, so a later sibling with the
		// same name is never found here.
		for (ConfigItem item : this) {
			if(item.nameMatches(name)) {
				return item;
			}
		}
		// Every miss returns this one shared instance, so callers must not add children to it or
		// set its values.
		return EMPTY;
	}
	
	/** 
	 * @param parts the parts of the path to join
	 * @return a joined path using the separator string
	 */
	public static String joinPath(final String... parts) {
		StringBuilder builder = new StringBuilder();
		// A null array yields an empty string rather than throwing.
		if(parts==null) {
			return builder.toString();
		}
		for(final String part : parts) {
			// Each part gets a trailing separator, so a null part appends the text "null".
			builder.append(part).append(separator);
		}
		if(builder.length()>0) {
			// Drops the last separator, e.g. ("a", "b") builds "a/b/" and returns "a/b". An empty
			// array leaves the builder empty and returns "".
			builder.deleteCharAt(builder.length()-1);
		}
		return builder.toString();
	}

	/**
	 * walks down the children along a path
	 * @param path a hierarchy specified as a single path string, with parts joined by the separator
	 * @return the item found at the path or ConfigItem.EMPTY if not found
	 */
	public ConfigItem findByPath(String path) {
		String pathComponents[] = StringUtils.split(path, separator);
		ConfigItem parent = this;	
		for (final String pathComponent: pathComponents) {
			// A miss yields EMPTY, and later steps search EMPTY's children, so the walk ends at
			// EMPTY.
			parent = parent.findChild(pathComponent);
			if (parent == null) return EMPTY;
		}
		return parent;
	}
	
	/**
	 * 
	 * @param path the config item tree path, delimited by the separator
	 */
	public String getValue(final String path) {
		ConfigItem item = this.findByPath(path);
		// A missing path resolves to EMPTY, whose value is null unless someone sets it.
		return item == null ? null : item.getValue();
	}
	
	/**
	 * finds a string value specified by an input path and returns a default value 
	 * if the found value is null or empty
	 * @param path the config item tree path, delimited by the separator
	 * @param valueIfNull a value to return when the looked up value is null or empty 
	 */
	public String getValueOrDefault(final String path, final String valueIfNull) {
		final String res = getValue(path);
		// An empty string also falls back to the default, not only null.
		return StringUtils.isNotEmpty(res)?	res : valueIfNull;
	}
	
	/**
	 * querying a boolean attribute do not give a tri-state result, so we can't 
	 * check the found value vs. NULL but we can check vs this.EMPTY
	 * @return defaultValue arg only if the value at the specified path was not found
	 */
	public boolean getBoolean(final String path, final boolean defaultValue) {
		ConfigItem item = this.findByPath(path);
		// The identity check against EMPTY is what tells "not found" apart from a found item.
		// Boolean.valueOf gives true only for "true" in any case, so null or other text on a found
		// item gives false.
		return item == ConfigItem.EMPTY ? defaultValue : Boolean.valueOf(item.getValue());
	}
	
	/**
	 * finds a ConfigItem by the specified path and returns a string value of the 
	 * item specified by the index param
	 * 
	 * @param path the config item tree path, delimited by the separator
	 * @param valueIndex 0 or 1 the value index to use (configItem("value") or configItem("value1")  
	 * @return the selected value, or null for an unexpected index
	 */
	public String getValueByIndex(final String path, final int  valueIndex) {
		final ConfigItem item = this.findByPath(path);
		if(item == null ) return null;
		switch(valueIndex) {
			case 0: return item.getValue();
			case 1: return item.getValue1();
			// Any index other than 0 or 1 is logged and then falls through to return null.
			default: StringUtils.err("unexpected parameter index (%s) specified, only 0 and 1 are exected", valueIndex); 
		}
		return null;
	}
	
	/**
	 * removes, through the whole hierarchy, every child whose value1 equals the value coming in
	 * @param value a value to remove
	 */
	public void removeByValue1(final String value) {
		// Removal goes through the iterator so the list can shrink while it is traversed. Only
		// children that are kept are searched recursively, and a removed child takes its whole
		// subtree with it.
		for (Iterator<ConfigItem> iter = this.listIterator();iter.hasNext();) {
			final ConfigItem item = iter.next();
			if (StringUtils.isEqual(item.getValue1(), value)) {
				iter.remove();
			} else {
				item.removeByValue1(value);
			}
		}
	}

	private boolean nameMatches(String name) {
		return StringUtils.isEqual(getName(), name);
	}

	@Override
	public synchronized String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ConfigItem ");
		if (m_name != null) {
			sb.append(" name=").append(m_name);
		}
		if (m_value != null) {
			sb.append(" value=").append(m_value);
		}
		if (m_value1 != null) {
			sb.append(" value1=").append(m_value1);
		}
		if (this.isEmpty()) {
			return sb.toString();
		}
		sb.append(" has children ");
		for (ConfigItem item : this) {
			sb.append("\n child: ").append(item.toString());
		}
		return sb.toString();
	}

}
