/*
 * Encodes a details message (type 134) from seven constructor values, each written under its own
 * tag. Only the StringBuilder overload writes; the StringBuffer one calls Errors.fail.
 */
package jfix;

import twslaunch.jutils.Errors;

public class FixDetailsRequest extends FixComponent {

	private final int type;
	private final String name;
	private final String code;
	private final int count;
	private final String label;
	private final int level;
	private final String note;

	public FixDetailsRequest(int type, String name, String code, int count, String label, int level,
            String note) {
		
		this.type = type;
		this.name = name;
		this.code = code;
		this.count = count;
		this.label = label;
		this.level = level;
		this.note = note;
	}
	
	@Override
	protected Appendable newBuffer() {
	    return new StringBuilder(128);	
	}

	@Override
	public void encode(StringBuffer out) {
    	Errors.fail("Invalid usage");
    }
	
	@Override
	public void encode(StringBuilder buf) {
		FixComponent.putField(buf, 6040, 134);
		// The type integer goes under 6556, the tag other requests here use for a request ID.
		FixComponent.putField(buf, 6556, type);
		FixComponent.putField(buf, 6981, name);
		FixComponent.putField(buf, 6982, code);
		FixComponent.putField(buf, 6119, count);
		FixComponent.putField(buf, 6350, label);
		FixComponent.putField(buf, 6986, level);
		// The note under 6983 is the only field this message has beyond FixLevelDetailsRequest's.
		FixComponent.putField(buf, 6983, note);
	}
}
