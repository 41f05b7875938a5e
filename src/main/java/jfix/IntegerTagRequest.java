package jfix;

public class IntegerTagRequest extends FixComponent {
	
	private final Integer value;

	public IntegerTagRequest(Integer value) {
		this.value = value;
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		appendTag(buffer, 6040, 114);
		// A null value sends only the message type tag, without tag 8030.
		if (value == null) return;
		appendTag(buffer, 8030, value);
	}
}
