package calrelor;

/**
 * The user a connection logs in as. A blank login means no session is opened on that connection
 * (account management only).
 */
public class SessionLogin {

	private volatile String username = "";
	private volatile String password = "";
	private volatile boolean demo;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username == null ? "" : username.trim();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	/** True when no user name is set. */
	public boolean isBlank() {
		return username.isEmpty();
	}

	/** True when the login is for a paper (demo) session. */
	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}

	@Override
	public String toString() {
		return username;
	}
}
