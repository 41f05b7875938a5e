/*
 * Sends a message holding only its type field, 80.
 */
package jfix;

public class FixBareRequest extends FixComponent {
	
	@Override
	public void encode(StringBuffer out) {
		FixComponent.putField(out, 6040, 80);
	}
}
