/*
 * Value object naming an account; equality and hash both use only the name, so two instances with
 * the same name act as the same map key.
 */
package talrenex;

public class ChameleonAccount {
	public String getName() {
		return name;
	}
	
	public ChameleonAccount(String name) {
		this.name = name;
	}

	private final String name;

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object _o) {
		if (this == _o)
			return true;
		if (!(_o instanceof ChameleonAccount))
			return false;
		ChameleonAccount o = (ChameleonAccount) _o;
		return name.equals(o.name);
	}

	@Override
	public String toString() {
		return "ChameleonAccount: " + name;
	}
}
