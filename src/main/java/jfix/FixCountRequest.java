/*
 * Sends message type 67 carrying the given integer count under tag 6143.
 */
package jfix;

public class FixCountRequest extends FixComponent {
	
	private int count;

	public FixCountRequest(final int count) {
		this.count = count;
	}

	@Override
	public void encode(StringBuffer out) {
		FixComponent.putField(out, 6040, 67);
		FixComponent.putField(out, 6143, count);		
	}

}
