/*
 * Client context for the gateway that creates an in-process API connection in in-process mode and
 * otherwise uses the inherited one. After a logon that has a FIX session, it passes the trading
 * permission to the login listener and marks the API simulated when the session says so. It then
 * either schedules the login dialog once for a public login, or enables trading, reporting and
 * update checks. When login completes and the API was not running before, it attaches a listener
 * and signals login success. In in-process mode, startConnection manages the in-process server
 * instead of calling the inherited start.
 */
package calrelor;

import java.awt.Component;

import torviria.GatewayMode;

import jclient.ClientContext;
import jclient.login.SessionMgr;
import jclient.login.SessionMgr.LogonType;

import jconnection.ConnectionHandler;
import jconnection.ConnectionManager;

import ixnorel.EntryFilter;

import jfix.FixLogon;
import jfix.FixSession;
import jfix.ProxyMessage;

import jutils.StringUtils;

import trader.common.factory.Factories;
import trader.common.tag.Tags;

import twslaunch.jclient.LoginMode;
import twslaunch.jconnection.EventBroker;

/** Handler for gateway logon. */
class GatewayLogonHandler extends ClientContext {
    final BaseParser owner;

    GatewayLogonHandler(BaseParser r, EventBroker eventBroker, ConnectionHandler c, ConnectionManager u) {
        super(eventBroker, c, u);
        this.owner = r;
    }

    @Override
    protected EntryFilter createApiConnection() {
        if (GatewayMode.isInProcess()) {
            return new GatewayInProcessConnection(this);
        }

        else return super.createApiConnection();
    }

    @Override
    protected void onLogon(ProxyMessage eventBroker, FixLogon logon, SessionMgr.LogonType sessionMgr) {
        // The inherited logon always runs first. If no FIX session exists afterwards, the rest of
        // this method is skipped.
        super.onLogon(eventBroker, logon, sessionMgr);
        FixSession sessionContext = getFixSession();
        if (sessionContext == null) {
            return;
        }

        GatewayAdapter.getLoginListener().setTradingAllowed(ClientContext.getInstance().getFeatures().allowsTradingAction());

        if (getFixSession().isSimulatedApi()) {
            getClientSettings().getApiOptions().setSimulated(true);
        }

        // For a public login, the background flag is set and the dialog task scheduled only the
        // first time. Once the flag is on, later logons take the else branch, as non-public logins
        // always do.
        boolean backgroundThink = getConnectionManager().isPublicLogin();

        if (backgroundThink && !getConnectionManager().isBackgroundThinkOn()) {
            getConnectionManager().setBackgroundThinkOn(true);
            StringUtils.runLater(new ShowLoginDialogTask(this));
        }
        else {
            if (GatewayAdapter.getSettings().isTradingAllowed()) {
                Factories.enableTrading();
            }

            getReportingManager().start();
            getConnectionManager().checkForUpdates();
        }

        // These steps run on every logon that has a FIX session, whichever branch was taken above.
        if (LoginMode.isEnabled())
            LoginMode.apply();

        // The farm states are asked for once the session is logged on.
        FarmStatusReader.start(this);
    }

    @Override
    public void onLoginComplete(int orderId)
    {
        // Whether the API was running is captured before the inherited call, so the code can tell
        // a newly started API from one that already existed.
        boolean wasRunning = isApiRunning();
        super.onLoginComplete(orderId);

        // An API was already running before this login, so there is nothing more to do.
        if(wasRunning)
        {
            return;
        }

        // We started up a new one. Remember that the old one - if any - is gone now, before the new
        // one reports its state.
        GatewayAdapter.getLoginListener().resetPrevious();

        // Only a newly started API reaches this line, so an API that was already running gets no
        // listener from this method.
        owner.getClientContext().getApiConnection().addListener(new eventDescriptionFieldKey(this));

        GatewayAdapter.getLoginListener().onLoginSuccess();
    }

    @Override
    public void startConnection() {
        if (GatewayMode.isInProcess()) {
            // The cast relies on createApiConnection having built a GatewayInProcessConnection,
            // which it does in in-process mode.
            GatewayInProcessConnection conn = (GatewayInProcessConnection) getApiConnection();

            if (! getApiConnection().isRunning()) {
                conn.startInprocessServer();
            }
            else if (!EntryFilter.isApiAllowed()) {
                // We have a running API, but the API is no longer allowed, so the API connection is stopped.
                GatewayAdapter.getLogger().info("we have running API but got disabled in allowed feature - stopping API");
                // Sessions are closed and the API stopped, then the disabled message is shown,
                // then startApi is called. Because startInprocessServer checks isApiAllowed again,
                // no server is created while the API stays disallowed.
                conn.closeSessions();
                conn.stopApi();
                StringUtils.showMessage((Component) null, Tags.API_DISABLED.text());
                conn.startApi();
            }

            // The login frame is notified only if one exists. This path returns without calling
            // the inherited startConnection.
            GatewayLoginFrame loginFrame = GatewayAdapter.getLoginFrame();
            if (loginFrame != null) {
                loginFrame.onConnectStart();
            }

            return;
        }
        super.startConnection();
    }
}
