package syvivio;

/**
 * One "NAME/state" entry of a contract's supported-type list. A missing or malformed state reads
 * as 0; state 4 marks a type the contract no longer has.
 */
public final class IbTypeEntry {

	private final String name;
	private int state;

	public IbTypeEntry(String token) {
		String t = token == null ? "" : token.trim();
		int slash = t.lastIndexOf('/');
		if (slash < 0) {
			this.name = t;
			this.state = 0;
		} else {
			this.name = t.substring(0, slash);
			int s;
			try {
				s = Integer.parseInt(t.substring(slash + 1).trim());
			} catch (NumberFormatException e) {
				s = 0;
			}
			this.state = s;
		}
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return name + "/" + state;
	}
}
