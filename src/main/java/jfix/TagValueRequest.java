/*
 * Serves two roles: one constructor reads a key and a count from a received message, and the other
 * sets a count and values for an outgoing request. Only the outgoing form is written, and only
 * through the StringBuilder overload.
 */
package jfix;

import jutils.StringUtils;

import twslaunch.jutils.ErrorReporter;

public class TagValueRequest extends FixComponent {
	
	private int count;
	private String values;
	private String key;
	
	public String getKey() {
		return key;
	}

	public int getCount() {
		return count;
	}

	// Reads the fields of a received message
	public TagValueRequest(FixFieldReader fieldMap) {
		this.key = fieldMap.getString(9803);
		this.count = fieldMap.getInt(6008);
	}

	/**
	 * Leaves key null, so getKey returns null for outgoing requests.
	 */
	public TagValueRequest(int count, String values) {
		this.count = count;
		this.values = values;
	}

	@Override
	protected Appendable createBuffer() {
		return new StringBuilder(128);
	}
	
	@Override
	public void appendTo(StringBuffer buffer) {
		ErrorReporter.report("Invalid usage");
	}
	
	@Override
	public void appendTo(StringBuilder buffer) {
		appendTag(buffer, 6040, 13);
		// Packs count and values into one field as "count;values": count 5 with values "a,b" gives
		// "5;a,b". The separator is always kept, so each part is simply left empty when
		// StringUtils rejects it, giving ";a,b" or "5;".
		StringBuilder sb = new StringBuilder();
		boolean append = StringUtils.isValid(count);
		if(append){ 
			sb.append(count);
		}
		sb.append(";");
		append = StringUtils.isNotEmpty(values);
		if(append){ 
			sb.append(values);
		}
		appendTag(buffer, 9803, sb.toString());
	}
	
	@Override
	public String toString() {
		return String.format("%s %s %s", count, values, key);
	}

}
