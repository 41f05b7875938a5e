/*
 * Sends message type 53 with the given text under tag 6364.
 */
package jfix;

public class FixTextRequest extends FixComponent {

	private String text;

	public FixTextRequest(final String string) {
		text = string;
	}
	
	public void encode(StringBuffer out) {
		FixComponent.putField(out, 6040, 53);
		FixComponent.putField(out, 6364, text);		
	}

}
