package calrelor;

import twslaunch.jclient.PortfolioObserver;
import twslaunch.jclient.login.LoginState;

/**
 * Takes what the authentication of a session reports: the credentials it asks for, the result of
 * each login request and the changes to the session it asks for. Results reach the connector the
 * way the plain login reports them.
 */
class CtciLoginListener {
	private final CircuitSession session;
	private final CtciConnector connector;

	CtciLoginListener(CircuitSession session, CtciConnector connector) {
		this.session = session;
		this.connector = connector;
	}

	/** The settings of the connection the session logs in on. */
	PortfolioObserver getSettings() {
		return session.getConnectionSettings();
	}

	/** The session reached the server; the authentication starts. */
	void onConnected() {
		session.getLoginState().setPhase(LoginState.Phase.AUTHENTICATING);
	}

	/** Answers a request for credentials with the password of the session's login. */
	void requestCredentials(int loginFieldId) {
		SessionLogin login = session.getLogin();
		onResult(loginFieldId, new FinancialValue(login == null ? "" : login.getPassword()));
	}

	/** Remembers the user name the server logged the session in as. */
	void setUsername(String text) {
		connector.saveUsername(text);
	}

	/**
	 * Handles the result of a login request: success marks the session logged in and reports it
	 * connected, a refusal or a block reports the login failed, a notice becomes the status text,
	 * and a text is kept as the session's login credential.
	 */
	void onResult(int requestId, Exception result) {
		int key = session.getSessionId();
		if (result instanceof FinancialValue) {
			FinancialValue value = (FinancialValue) result;
			if (value.isOk()) {
				session.getLoginState().setPhase(LoginState.Phase.LOGGED_IN);
				connector.onConnected(key, session);
			} else {
				session.getLoginInfo().setValue(value.getMessage());
			}
		} else if (result instanceof PromoAction || result instanceof PositionEntry) {
			session.getLoginState().setPhase(LoginState.Phase.LOGGED_OUT);
			connector.onLoginFailed(key, result);
		} else if (result instanceof NoticeResult) {
			connector.setStatusMessage(result.getMessage());
		}
		CircuitSession.getLog().debug("login result for request {} of {}: {}", Integer.valueOf(requestId), session,
				result == null ? "" : result.getClass().getSimpleName());
	}

	/** True while the session is connected to the server. */
	boolean isSessionActive() {
		return session.isConnected();
	}

	/** The server sends the session on to another host. */
	void connect(int requestId, String host, int port) {
		connector.redirect(requestId, host, port);
	}

	/** Forgets the peer and the login data of the session. */
	void clearSession() {
		session.release(session.getSessionId());
	}

	/** Ends the relaying of the session. */
	void finishSession() {
		session.close(session.getSessionId(), true);
	}
}
