/*
 * Login settings for the gateway, holding a live and a demo set of connection settings plus flags
 * for trading, paper mode, auto login and staying logged in. The live set receives this hub as its
 * login settings at construction, and the connection config is read from and written to that live
 * set. Connection checks look at each set's login state: a set counts as connected when the state
 * exists and is not logged out. Many answers are fixed, such as gateway true, API enabled true,
 * FIX disabled and read-only false.
 */
package calrelor;

import jutils.StringUtils;

import twslaunch.autoupdate.UpdateChecker;
import twslaunch.jclient.ClientView;
import twslaunch.jclient.login.InternationalBank;
import twslaunch.jclient.login.LoginSettings;
import twslaunch.jclient.login.LoginState;
import twslaunch.jconnection.ConnectionConfig;
import twslaunch.trader.common.url.WebRegionMgr$CookbookMode;

public class ServiceHub extends LoginSettings {

    private final String versionLabel;

    /**
     * Both sets are created with the hub and are final, so the hub always holds exactly these two
     * instances.
     */
    private final ConnectionSettings demoState = new ConnectionSettings();
    private final ConnectionSettings liveState = new ConnectionSettings();

    /**
     * The flags start false and change only through their setters; cookbookMode stays null until
     * setCookbookMode is called.
     */
    private boolean allowTrading;
    private boolean paperMode;
    private boolean autoLogin;
    private boolean stayLoggedIn;
    private WebRegionMgr$CookbookMode cookbookMode;

    /** The client the gateway serves. */
    private final ClientView clientView = new ClientView();

    /** Absolute retry limit */
    public int getRetryLimit() { return 5; }



    public ServiceHub() {

    	// The version is read once, so getVersion returns the same label for the hub's whole life.
    	versionLabel = StringUtils.getVersion();
    	// The live connection's login state is the hub's own; it follows the market data session.
    	liveState.setLoginSettings(this);
    }


    public String getSuffix() { return ""; }

    /** {@inheritDoc} */
	@Override
	public boolean isUpdateRequired() {
		// An update counts as required when one is either available or pending.
		return UpdateChecker.isUpdateAvailable() || UpdateChecker.isUpdatePending();
	}

    /** {@inheritDoc} */
	@Override
	public boolean isReadOnly() {
    	return false;
    }

    /** {@inheritDoc} */
	@Override
	public String getVersion() {
        return versionLabel;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isFixEnabled() {
        return false;
    }

    /** {@inheritDoc} */
	@Override
	public ConnectionConfig getConnectionConfig() {
        // The config comes from the live set; the demo set's config is never consulted here.
        return liveState.getConfig();
    }

    /** {@inheritDoc} */
	@Override
	public boolean isPaperMode() {
        return paperMode;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isStayLoggedIn() {
        return stayLoggedIn;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isRestrictedLogin() {
        return false;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isSharedLogin() {
        return false;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isLauncherMode() {
        return false;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isAutoLogin() {
        return autoLogin;
    }

    /** {@inheritDoc} */
	@Override
	public boolean isTradingAllowed() {
        return allowTrading;
    }

    /** {@inheritDoc} */
	public boolean isDemoSessionOnly() {
        // True only when the demo set is connected and the live set is not. For example, demo
        // logged in with live logged out gives true, while both logged in gives false.
        return hasDemoConnection() && !hasLiveConnection();
    }

    /** {@inheritDoc} */
	@Override
	public boolean isApiOnly() {
        return false;
    }

    /** {@inheritDoc} */
	public ConnectionSettings getLiveState() {
        return liveState;    }

    /** {@inheritDoc} */
	public ConnectionSettings getDemoState() {
        return demoState;    }

    /** {@inheritDoc} */
	@Override
	public boolean isGateway() {
        return true;
    }

    /** {@inheritDoc} */
	@Override
	public String getDefaultUser() {
        return null;
    }

    /** {@inheritDoc} */
	public Boolean getSslPreference() {
        return false;
    }

    /** {@inheritDoc} */
	public InternationalBank getRegion() {
        return InternationalBank.DEFAULT;
    }

    /** {@inheritDoc} */
	public boolean isApiEnabled() {
        return true;
    }

    /** {@inheritDoc} */
	public void setAllowTrading(boolean allowTrading) {
        this.allowTrading = allowTrading;
    }

    /** {@inheritDoc} */
	public void setPaperMode(boolean paperMode) {
        this.paperMode = paperMode;
    }

    /** {@inheritDoc} */
	public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /** {@inheritDoc} */
	public void setStayLoggedIn(boolean stayLoggedIn) {
        this.stayLoggedIn = stayLoggedIn;
    }

    /** {@inheritDoc} */
	@Override
	public void setConnectionConfig(ConnectionConfig tc) {
        // Setting the config changes only the live set.
        liveState.setConfig(tc);
    }

    /** {@inheritDoc} */
	public void clearConnectionConfig(ConnectionConfig tc) {
        // The given config is passed to the live set's clearChangedIfSame.
        liveState.clearChangedIfSame(tc);
    }

    /** {@inheritDoc} */
	public void onStatusChanged(Boolean newState) {
    }

    /** {@inheritDoc} */
	public void onLoginMessage(String msg) {
    }

    /** {@inheritDoc} */
	public boolean hasLiveConnection() {
        // The live set counts as connected when its login state exists and is not logged out; a
        // null state counts as not connected.
        if (liveState == null) {
            return false;
        }
        LoginState state = liveState.getLoginSettings();
        return state != null && !state.isLoggedOut();
    }

    /** {@inheritDoc} */
	public boolean hasDemoConnection() {
        if (demoState == null) {
            return false;
        }
        LoginState state = demoState.getLoginSettings();
        return state != null && !state.isLoggedOut();
    }

    /** {@inheritDoc} */
    @Override public Boolean isSecureLogin() { return false; }

    public WebRegionMgr$CookbookMode getCookbookMode() { return cookbookMode; }

    public ClientView getClientView() { return clientView; }

    public void setCookbookMode(WebRegionMgr$CookbookMode mode) { cookbookMode = mode; }

    /** Order routing can be started and stopped when a FIX user is set. */
    public boolean hasTradingControl() {
        // This reads the demo set's login, which must be non-null since isBlank is called on it
        // directly. It is true when the login has any non-whitespace character.
        return !demoState.getLogin().isBlank();
    }

    /** Market data can be started and stopped when a market data user is set. */
    public boolean hasMarketDataControl() {
        // Same rule applied to the live set's login.
        return !liveState.getLogin().isBlank();
    }

    /** True while either connection has a session that is not logged out. */
    public boolean isConnected() {
        // True when either the live or the demo set has a session that is not logged out.
        return hasLiveConnection() || hasDemoConnection();
    }
}
