/*
 * Login callback target for a CTCI connection that forwards most calls to the owning session's
 * listener. Each outcome is wrapped in a result object keyed by the request or login field id.
 * Credentials, messages and success become FinancialValue results, a failure becomes a
 * PromoAction, a block becomes a PositionEntry and a notice becomes a NoticeResult, all passed to
 * onResult. When SSL is required, the session is first disconnected with NEED_SSL and then an SSL
 * prompt is handed off for display on the main frame. Fixed answers mark the connection as not
 * paper, demo, simulated, read-only, restricted or single sign-on, and reconnect is always
 * allowed.
 */
package calrelor;

import java.util.Date;
import java.util.Locale;

import jclient.NeedSslDialog$ConnectionType;
import jclient.SslPrompt;
import jclient.SslPromptTarget;

import jutils.StringUtils;

import twslaunch.jauthentication.AuthConfig;
import twslaunch.jauthentication.AuthFeature;
import twslaunch.jauthentication.AuthMode;
import twslaunch.jauthentication.AuthSession;
import twslaunch.jauthentication.Secret;
import twslaunch.jauthentication.SessionIds;
import twslaunch.jauthentication.TypeSelectAction;
import twslaunch.jauthentication.crypt.CipherStatus;
import twslaunch.jclient.PortfolioObserver;
import twslaunch.jclient.login.LoginResources;
import twslaunch.jclient.login.LoginState;
import twslaunch.jclient.readonly.ReadOnlyState;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.jutils.SwingUtils;

class CtciConnection extends TypeSelectAction {
    final CircuitSession owner;
    private ReadOnlyState readOnlyState;
    private final String loginId;

    /**
     * The login id is fixed at construction. If the connector's host is empty, an id is generated
     * from the current time and written back to the connector as its host, so both use the same
     * value. Otherwise the host itself becomes the id.
     */
    private CtciConnection(CircuitSession owner, CtciConnector c) {
    	
        this.owner = owner;

        // Each connection gets its own read-only state object, which getReadOnlyState returns.
        readOnlyState = new ReadOnlyState();

        // Construct a login Id if none supplied
        if (SwingUtils.isEmpty(c.getHost())) {
            loginId = SessionIds.generate(System.currentTimeMillis());
            c.setHost(loginId);
        }
        else {
            loginId = c.getHost();
        }
    }


    /** {@inheritDoc} */
    public boolean isSecure() {
        // Security is decided by the owning session's options, not by state kept here.
        return owner.getOptions().isSecure();
    }


    /** {@inheritDoc} */
    public PortfolioObserver getSettings() {
    	
        return owner.getListener().getSettings();
    }


    /** {@inheritDoc} */
    public void connectWithSecret(int loginFieldId, Secret secret) {

    	// Uses the secret's value as the text, so a secret ends up as the same FinancialValue
    	// result as typed credentials.
    	connectWithCredentials(
    		loginFieldId,
            secret.getValue());
    }


    /** {@inheritDoc} */
    public void onConnected() {
    	
        owner.getListener().onConnected();
    }


    /** {@inheritDoc} */
    public void requestCredentials(int loginFieldId) {
    	
        owner.getListener().requestCredentials(loginFieldId);
    }


    /** {@inheritDoc} */
    public void setUsername(String text) {
    	
        owner.getListener().setUsername(text);
    }

    /** {@inheritDoc} */
    public void connectWithCredentials(int loginFieldId, String s) {
    	
        // Typed credentials reach the listener as a FinancialValue built from the entered text,
        // keyed by the login field id.
        owner.getListener().onResult(
        	loginFieldId,
            new FinancialValue(s));
    }

    /** {@inheritDoc} */
    public void reportAuthFailure(int loginFieldId) {
    	
        // An authentication failure is reported as a PromoAction result for the same login field
        // id.
        owner.getListener().onResult(
        	loginFieldId, 
            new PromoAction());
    }

    /** {@inheritDoc} */
    public void reportOk(int loginFieldId) {
       
        // Success is reported as a FinancialValue built with the no-argument constructor, unlike
        // the text-carrying credential case.
        owner.getListener().onResult(
        	loginFieldId,
            new FinancialValue());
    }


    /** {@inheritDoc} */
    public void reportBlocked(int loginFieldId) {
       
        // A blocked login is reported as a PositionEntry result.
        owner.getListener().onResult(
        	loginFieldId,
            new PositionEntry());
    }


	/** {@inheritDoc} */
	public void reportMessage(int requestId, String message) {
		
		// A server message travels the same way as credentials: a FinancialValue of the text,
		// keyed here by the request id.
		owner.getListener().onResult(
				requestId,
				new FinancialValue(message));
	}


	/** {@inheritDoc} */
	public void onForceUseSsl(int requestId, AuthFeature feature) {

		// Any given feature is completed before the SSL reconnect starts. A null feature is
		// skipped rather than causing a failure.
		CircuitSession.getLog().info("IBGCtciConnection.onForceUseSsl() [sessionId={}]...", Integer.valueOf(requestId));

		if (feature != null) {
			feature.complete();
		}

		reconnectUsingSsl(requestId);
	}


    /** {@inheritDoc} */
    public boolean isSessionActive() {
    	
        // Session activity is answered by the listener, not tracked in this class.
        return owner.getListener().isSessionActive();
    }
    
    
    /** {@inheritDoc} */
    @Override
    public boolean isLoggedIn() {
    	
        // Login status is derived from the owning session's login state on every call.
        return LoginState.isLoggedIn(owner.getLoginState());
    }
   
    
    /** {@inheritDoc} */
    public void onLoginPrompt() {
    }
    
    
    /** {@inheritDoc} */
    public void onLoginState(LoginState s) {
    }
    
    
    /** {@inheritDoc} */
    @Override
    public AuthConfig getAuthConfig() {
        
    	// The auth config comes from the shared LoginResources instance, so every connection sees
    	// the same one.
    	return LoginResources.getInstance().getAuthConfig();
    }
    

    /** {@inheritDoc} */
    @Override
    public String getStoredUsername() { return null; }
    /** {@inheritDoc} */
    @Override
    public Boolean getRememberCredentials() { return null; }
    /** {@inheritDoc} */
    @Override
    public Locale getLocale() { return null; }

    /** {@inheritDoc} */
    @Override
    public void setSecureConnection(boolean secureConnection) {
    }

    /** {@inheritDoc} */
    public void onLogout() {}

    /** {@inheritDoc} */
    public void startLoginThread(int requestId) {
    	
        // Every call starts a new CtciLoginThread named CTCI-LoginSuccess for the given request
        // id.
        new CtciLoginThread(
        	this, 
        	"CTCI-LoginSuccess", 
        	requestId).start(); 
    }

    /** {@inheritDoc} */
    public void runWithAuth(Runnable code, AuthFeature f) {
    }

    @Override
    public void setLocallyLaunched(boolean isLocallyLaunched) {
    }

    /** {@inheritDoc} */
    public boolean allowsReconnect() {
        return true;
    }

    /** {@inheritDoc} */
    public boolean isSimulated() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSingleSignOn() {
        return false;
    }
    
    /** {@inheritDoc} */
	public void reportNotice(int requestId) {

		// A notice is reported as a NoticeResult for the request id.
		owner.getListener().onResult(
				requestId,
				new NoticeResult());
	}

    /** {@inheritDoc} */
    public String getDescription() {
        return "CTCI connectoin";
    }

    /** {@inheritDoc} */
    public String getToken() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public ReadOnlyState getReadOnlyState() {
        return readOnlyState;
    }

    /** {@inheritDoc} */
    @Override
    public String getLoginId() {
    	
        return loginId;
    }

    /** {@inheritDoc} */
    public boolean isPaper() {
        return false;
    }

    /** {@inheritDoc} */
    public void connectToHost(int requestId, String host, int port) {
    	
        // The connect request passes the request id, host and port to the listener unchanged.
        owner.getListener().connect(
    		requestId, host, port);
    }

    /** {@inheritDoc} */
    public void resetState() {
    }

    /** {@inheritDoc} */
    public boolean isRestricted() {
        return false;
    }
    
    /** {@inheritDoc} */
    public void clearSession(int requestId) {
    	
        // The request id is not passed on; the listener's clearSession takes no arguments.
        owner.getListener().clearSession();
    }

    /** {@inheritDoc} */
    public void finishSession(int requestId) {
    	
        // As with clearSession, only the listener's finishSession is called, without the request
        // id.
        owner.getListener().finishSession();
    }

    /** {@inheritDoc} */
    public void setLoginName(String username) {
    }

    /** {@inheritDoc} */
    public CipherStatus getCipherStatus() {
    	
        // The cipher status is read from the owning session.
        return owner.getCipherStatus();
    }

	/** {@inheritDoc} */
	public void onSessionReady(AuthSession session) {
		
		// The session is acknowledged at once, and nothing about it is stored.
		session.acknowledge();
	}
	

	/** {@inheritDoc} */
	public void onSessionReadyDetailed(int requestId, AuthSession session, String connectionHandler, 
			Date logonTimeUtc, AuthFeature f, boolean isSslActive) {
		
		// The extra details are ignored; only the acknowledgement happens, as in onSessionReady.
		session.acknowledge();
	}


	/** {@inheritDoc} */
	@Override
	public boolean isDemo() {
		
		return false;
	}


	/** {@inheritDoc} */
	public boolean isReadOnly() {
		
		return false;
	}


	/** {@inheritDoc} */
	@Override
	public boolean requiresSecondFactor() {
		
		return false;
	}


	/** {@inheritDoc} */
	public String getTitle() {
		
		// The product name is formatted with the locale from getLocale(), which returns null in
		// this class.
		return LoginResources.format(
				getLocale(),
				new Object[] { GatewayAdapter.getProductName() });
	}

	/** {@inheritDoc} */
	public String getEndpoint() {
		
		return null;
	}


	/** {@inheritDoc} */
	public void connectWithSecretAndMode(int requestId, Secret secret, AuthMode mode) {
		
		// The mode is ignored; the secret's value is reported as a FinancialValue, just as in
		// connectWithSecret.
		owner.getListener().onResult(
			requestId,
			new FinancialValue(secret.getValue()));
	}

	/**
	 * Shows the SSL prompt over the main frame with the FIX connection type, reporting to the
	 * given target.
	 */
	private static void showSslDialog(SslPromptTarget result) {
		// Display the SSL dialog
		SslPrompt.show(
				GatewayAdapter.getMainFrame(),
				result,
                NeedSslDialog$ConnectionType.FIX);
	}


	/** {@inheritDoc} */
	public void reconnectUsingSsl(int requestId) {

		// Order matters here. The session for this request is disconnected with NEED_SSL before
		// the prompt is prepared. The dialog is then passed to StringUtils.invokeLater instead of
		// being shown inside this call.
		CircuitSession.getLog().info("IBGCtciConnection.reconnectUsingSsl() [sessionID={}]...", Integer.valueOf(requestId));

		owner.disconnect(
				requestId,
				DisconnectReason.NEED_SSL);

		// The target wraps this connection; it must be final, or effectively final, for the lambda
		// below to capture it.
		final SslPromptTarget result = new ContractGroup(this);

		StringUtils.invokeLater(
			(Runnable) () -> showSslDialog(result));
	}


	/**
	 * Paper account not allocated.
	 */
	public void rejectPaperAccount(int requestId, AuthFeature f) {

		// Logs a warning, then ends the session for this request with DISCONNECT_BY_DESIGN.
		CircuitSession.getLog().warn("Should not be called. PaperNotAllocated");

		owner.disconnect(
				requestId,
				DisconnectReason.DISCONNECT_BY_DESIGN);
	}


	/**
	 * Demo account not allocated.
	 */
	public void rejectDemoAccount(int requestId, AuthFeature f) {
		
		// Same handling as the paper case: a warning, then a disconnect with DISCONNECT_BY_DESIGN.
		CircuitSession.getLog().warn("Should not be called. DemoNotAllocated");

		owner.disconnect(
				requestId,
				DisconnectReason.DISCONNECT_BY_DESIGN);
	}
}
