/*
 * Encodes a level details message (type 132) from six constructor values, each under its own tag,
 * with the type integer placed under 6556. It matches FixDetailsRequest's layout without the note
 * field, and its StringBuffer encode calls Errors.fail.
 */
package jfix;

import twslaunch.jutils.Errors;

public class FixLevelDetailsRequest extends FixComponent {

	private final int type;
	private final String name;
	private final String code;
	private final int count;
	private final String label;
	private final int level;

	public FixLevelDetailsRequest(int type, String name, String code, int count, String label, int level) {
		this.type = type;
		this.name = name;
		this.code = code;
		this.count = count;
		this.label = label;
		this.level = level;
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
		FixComponent.putField(buf, 6040, 132);
		FixComponent.putField(buf, 6556, type);
		FixComponent.putField(buf, 6981, name);
		FixComponent.putField(buf, 6982, code);
		FixComponent.putField(buf, 6119, count);
		FixComponent.putField(buf, 6350, label);
		FixComponent.putField(buf, 6986, level);
	}
}
