/*
 * Runs an order-routing relay. A login thread contacts the remote server, a server-socket thread
 * waits for a local FIX client, and two AppLogger dispatchers then carry messages between the two
 * CircuitSession ends, one per direction. Worker threads report back through the public on…
 * callbacks. These record a status, stop or clear the reporting thread, and queue follow-up tasks
 * with CollectionUtils.runLater or UrlTasks.submit. Those tasks reach private state through the
 * static accessors at the end. Much of the logic branches on whether GatewayFrame.getFlags() is
 * non-null, called "with flags" below.
 */
package calrelor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.feature.welcome.WelcomeNotice;
import twslaunch.jclient.ClientView;
import twslaunch.jconnection.ConnectionIds;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.ji18n.Messages;
import twslaunch.belvalio.ServerSettings;
import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.url.UrlTasks;

public class CtciConnector {
	private static final Logger logger = LogManager.getLogger(CtciConnector.class);
	
	private static final int JOIN_TIMEOUT_MS = 1000;
	private static final String LOG_PREFIX= "CTCI: ";
	
	private static ServiceHub getServices() {
		return GatewayAdapter.getServiceHub();
	}
	
	// key members
	private CircuitSession clientCircuit;
	/**
	 * clientCircuit above receives the session given to onConnected (via setClientCircuit), and
	 * ccpCircuit is set through setCcpCircuit. setupCircuits opens and links both, and
	 * shutdownCircuits closes them and nulls them.
	 */
	private CircuitSession ccpCircuit;
	/**
	 * Relays FIX_CLIENT_TO_CCP traffic from ccpCircuit to clientCircuit and is installed on
	 * ccpCircuit; as a Thread it is stopped with stopThread.
	 */
	private AppLogger clientDispatcher;
	/**
	 * Mirror of clientDispatcher: relays CCP_TO_FIX_CLIENT from clientCircuit to ccpCircuit.
	 */
	private AppLogger ccpDispatcher;
	/**
	 * Non-null only while a login is under way; the connected, failed, site-status and redirect
	 * paths all stop it and set it back to null.
	 */
	private LoginThread loginThread;
	/**
	 * Checked by startServerSocket so that a second listener is not started; cleared when a
	 * request arrives or waiting fails.
	 */
	private ServerSocketThread serverSocketThread;
	/**
	 * Set by onConnected and cleared by stopConnection; with flags, describeLoginError uses it to
	 * tell a remote outage from a bad username.
	 */
	private boolean connected = false;
	private String host;
	
	private final GatewayFrame context;
	private String statusMessage = "";
	
	String getHost() {
		return host;
	}

	boolean isContextReady() {
		return context.isAutoEncryption();
	}

	public GatewayFrame getContext() {
		return context;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	void setHost(String host) {
		this.host = host;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * Contact starts inside the constructor, so a LoginThread can already be running when it
	 * returns.
	 */
	public CtciConnector(GatewayFrame context) {
		this.context = context;
		startConnection();
	}

	/**
	 * Stops the current login, points the demo state at the new address and queues
	 * StartContactTask to run startConnection against it; redirectHostPort only appears in the
	 * log.
	 */
	public void redirect(int redirectHostPort, String newHost, int newPort) {
		statusMessage = String.format("Redirected to %s:%d", newHost, newPort);
		stopThread(loginThread);
		loginThread = null;
		logInfo("Being redirected to " + newHost + ":" + newPort + " sessionID:" + redirectHostPort);
		getServices().getDemoState().redirectTo(newHost, newPort);
		CollectionUtils.runLater(new StartContactTask(this));
		ServerSettings.setServer(newHost, newPort);
	}
	
	
	public void onSiteDown() {
		onSiteStatus("siteDown");
	}

	public void onSiteNotReady() {
		onSiteStatus("siteNotReady");
	} 

	public void on2ndFactorChangeDevice() {
		onSiteStatus("on2ndFactorChangeDevice");
	}
	
	/**
	 * Shared by the three site callbacks: the status key becomes statusMessage, the login is
	 * stopped, and RetryContactTask later restarts startConnection from scratch.
	 */
	private void onSiteStatus(String status) {
		statusMessage  = status;
		stopThread(loginThread);
		loginThread = null;
		logInfo(status);
		CollectionUtils.runLater(new RetryContactTask(this));
	}


	public void abortLogin() {
		statusMessage = "User abort";
		context.onCloseRequested();
	}

	public ClientView getClientView() {
		return getServices().getClientView();
	}

	public void notifyWelcome(int type) {
		WelcomeNotice.show(type);
	}
	
	public boolean isSessionReady() {
		return context.getSettings().isSessionEnabled();
	}

	/**
	 * The login has succeeded, so its thread is retired; DisconnectAndReconnectTask then either
	 * links ccpSession to a waiting FIX client or drops it until one connects.
	 */
	public void onConnected(int key, CircuitSession ccpSession) {
		stopThread(loginThread);
		loginThread = null;
		connected = true;
		logInfo("Connected to remote: " + ccpSession.getRemoteName());
		CollectionUtils.runLater(new DisconnectAndReconnectTask(this, ccpSession, key));
	}

	public void onLoginFailed(int key, Exception e) {
	    // With flags, a message "timeout" becomes "Login failed: timeout", and an empty one
	    // becomes "Login failed"; without flags the raw message is kept.
	    boolean isPro = GatewayFrame.getFlags() != null;
		String msg = e.getMessage();
		if(isPro)
			msg = CollectionUtils.isNotEmpty(msg) ? "Login failed: " + e.getMessage() : "Login failed";
	    statusMessage = msg;
		stopThread(loginThread);
		loginThread = null;

		Runnable failedRunner = new LoginFailureTask(this, e, key);

		// Remote login errors, and with flags bad usernames, go first to FailureNotifyTask with
		// failedRunner attached; with flags the method stops there, while without flags
		// failedRunner is also queued below.
		if (e instanceof RemoteLoginException || (isPro && e instanceof BadUsernameException)) {
			UrlTasks.submit(new FailureNotifyTask(this, failedRunner)); 
			if (isPro)
				return;
		}

		CollectionUtils.runLater(failedRunner);
	}

	/**
	 * The listener is stopped once a client arrives, so each listen accepts one connect request.
	 * The request is taken only from an address among the trusted IPs.
	 */
	public void onConnectRequest(CircuitSession session) {
		logInfo("Received connect request: " + session);
		stopThread(serverSocketThread);
		serverSocketThread = null;
		int sessionId = session.getSessionId();
		// Trust is judged on the peer's IP text from the accepted socket; ConnectRequestTask acts
		// on it later.
		boolean isTrusted = context.isTrustedIp(session.getConnection().getSocket().getInetAddress().getHostAddress());
		CollectionUtils.runLater(new ConnectRequestTask(this, isTrusted, session, sessionId));
	}

	public void onWaitFailed(Exception e) {
		// The listener is only cleared, not joined, so a later startServerSocket can start a new
		// one.
		serverSocketThread = null;
		String text = Messages.format("Not_able_to_wait_for_connect_request_on_port", new String[] {
				String.valueOf(getServices().getDemoState().getLocalPort()), e.toString()});
		logInfo(text);
		CollectionUtils.runLater(new WaitFailureTask(this, e, text));
	}

	public void logFixServerWaiting() {
		logInfo("---Fix msg(Order routing) server waiting for connect request on port " + getServices().getDemoState().getLocalPort());
	}

	/**
	 * Picks the ids for CircuitBrokenTask: with flags and a break on ccpCircuit, sessionId is
	 * clientCircuit's id and peerId is key; otherwise sessionId is key and peerId is ccpCircuit's
	 * id. A break on ccpCircuit is reported as inactivity, any other as a broken socket.
	 */
	public void onCircuitBroken(int key, CircuitSession hub, Exception e) {
		CircuitSession address = ccpCircuit;
		boolean isPro = GatewayFrame.getFlags() != null;
		CircuitSession ccpSession =  clientCircuit; 
		int sessionId;
		int peerId;
	    if (isPro && hub == address) {
		    sessionId = ConnectionIds.idOf(ccpSession);
		    peerId = key;
	    } else {
		    if (!isPro)
			    ConnectionIds.idOf(hub); // evaluated, result not used
		    sessionId = key;
		    peerId = ConnectionIds.idOf(address);
	    }
		DisconnectReason why = hub == ccpCircuit ? DisconnectReason.DISCONNECT_ON_INACTIVITY
				: DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET;
		logCircuitBroken(hub, e);
		context.logException(e );
		CollectionUtils.runLater(new CircuitBrokenTask(this, why, sessionId, peerId));
	}

	/**
	 * Builds, e.g., "Circuit broken by <session> due to <exception>", leaving out a part whose
	 * value is null.
	 */
	private void logCircuitBroken(CircuitSession hub, Exception e) {
		StringBuilder buf = new StringBuilder("Circuit broken");
		if (hub != null)
			buf.append(" by ").append(hub);
		if (e != null)
			buf.append(" due to ").append(e);
		logInfo(buf.toString());
	}

	private static void logInfo(String message) {
		logger.info(LOG_PREFIX + message);
	}

	
	/**
	 * A blank demo login means no login is attempted. Otherwise the server is queued to show as
	 * down, and a new CircuitSession goes to a freshly started LoginThread; the log line leaves
	 * the user out.
	 */
	public void startLogin() {
		boolean isForAccountMgmt = getServices().getDemoState().getLogin().isBlank();
		if (!isForAccountMgmt) {
			logInfo("Contacting " + getServices().getDemoState().getServerAddress().getHost() + ":" + getServices().getDemoState().getServerAddress().getPort() + " as user NOT PRINTED");
			CollectionUtils.runLater(this::disconnectQuietly);
			CircuitSession ccpSession = new CircuitSession(this, getServices().getDemoState().getServerAddress(), getServices().getDemoState().getLogin());
			loginThread = new LoginThread(this, ccpSession, "IBGCTCI-Login");
			loginThread.start();
		}
	}
		
	/**
	 * The demo login always comes first. With flags, a blank live login ends the call before the
	 * market server step; the FIX listener is started later through startServerSocketOf.
	 */
	public void startConnection() {
		boolean isPro = GatewayFrame.getFlags() != null;		
		startLogin();
		if(isPro) {
			boolean isDemoAccountMgmt = getServices().getLiveState().getLogin().isBlank();
			if (isDemoAccountMgmt)
				return;
			logger.info("Contacting " + getServices().getLiveState().getServerAddress().getHost() + ":" + getServices().getLiveState().getServerAddress().getPort() + " as user NOT PRINTED");
		}
		startLocalMarketServer();
	}

	/**
	 * Stops the order-routing side: the login under way, the local FIX listener and both circuits.
	 */
	public void stopConnection() {
		stopThread(loginThread);
		loginThread = null;
		stopThread(serverSocketThread);
		serverSocketThread = null;
		// A missing circuit gives key 0; inside closeCircuit the first key is matched against
		// clientCircuit and the second against ccpCircuit.
		int clientKey = clientCircuit == null ? 0 : clientCircuit.getSessionId();
		int ccpKey = ccpCircuit == null ? 0 : ccpCircuit.getSessionId();
		shutdownCircuits(clientKey, ccpKey);
		connected = false;
		statusMessage = "Stopped";
		logInfo("Order routing stopped");
		CollectionUtils.runLater(this::disconnectQuietly);
	}

	/**
	 * With flags, a blank demo login or a local port of 0 is logged and nothing starts. The
	 * listener takes the demo state's local port, and an existing listener is kept, not replaced.
	 */
	private void startServerSocket() {
		boolean isPro = GatewayFrame.getFlags() != null;
		int fixClientPort = getServices().getDemoState().getLogin().isBlank() ? 1 : 0;
		if(isPro) {
			if (fixClientPort != 0) {
				logInfo("No FIX username or password provided");
				return;
			}
			fixClientPort = getServices().getDemoState().getLocalPort();
		}
		if (fixClientPort == 0) {
			logInfo("Local FIX server port is invalid");
			if (isPro)
				return;
		}

		ServerSocketThread thread = serverSocketThread;
		if (thread != null)
			return;

		serverSocketThread = new ServerSocketThread(this, "ServerSocket", getServices().getDemoState().getLocalPort());
		thread = serverSocketThread;
		thread.start();
	}
	
	/**
	 * Links the circuits in two guarded halves: ccpCircuit opens with the local id and gets the
	 * dispatcher toward clientCircuit, then clientCircuit opens with the remote id and gets the
	 * reverse one. A failure in the first half goes to onCircuitBroken and returns, so the second
	 * half is never tried.
	 */
	private void setupCircuits(int remoteSessionId, int localSessionId) {
		try {
			this.ccpCircuit .open(localSessionId, "IBG-Client");
			this.clientDispatcher = new AppLogger(this, localSessionId, "IBG-CCP-Dispatcher", this.ccpCircuit, this.clientCircuit, CircuitDispatcher.MessageDirection.FIX_CLIENT_TO_CCP, true);
			this.clientDispatcher.configure(getServices().getDemoState().getDispatchSettings());
			this.ccpCircuit.setDispatcher(this.clientDispatcher);
		} catch (Exception e) {
			onCircuitBroken(ConnectionIds.idOf(this.ccpCircuit), this.ccpCircuit, e);
			return;
		}

		try {
			this.clientCircuit.open(remoteSessionId, "IBG-CCP");
			this.ccpDispatcher = new AppLogger(this, remoteSessionId, "IBG-Client-Dispatcher", this.clientCircuit, this.ccpCircuit, CircuitDispatcher.MessageDirection.CCP_TO_FIX_CLIENT, false);
			this.ccpDispatcher.configure(getServices().getDemoState().getDispatchSettings());
			this.clientCircuit.setDispatcher(this.ccpDispatcher);
			logInfo("Circuit established: " + this.ccpCircuit.toString() + " <=> " + this.clientCircuit.toString());
		} catch (Exception e) {
			onCircuitBroken(ConnectionIds.idOf(clientCircuit), clientCircuit, e);
		}
	}


	/**
	 * isDemoAccountMgmt is reused: with flags it ends holding startMarketServer's result, so a
	 * false result logs "already started".
	 */
	private void startLocalMarketServer() {
		boolean flag = GatewayFrame.getFlags() != null;
		boolean isDemoAccountMgmt = getServices().getLiveState().getLogin().isBlank();
		if (flag) {
			if (isDemoAccountMgmt)
			{
				logger.info("no local mkt server setting for \"market data\"");
				return;
			}
			isDemoAccountMgmt = GatewayAdapter.startMarketServer(context.getSettings());
		} 

		if (!isDemoAccountMgmt)
			logger.info("Local mkt server already started");
	}


	/**
	 * A null thread is skipped, and with flags the thread is interrupted before the join. The join
	 * waits at most JOIN_TIMEOUT_MS (1000 ms), so a thread that ignores the interrupt can outlive
	 * this call.
	 */
	private static void stopThread(Thread thread) {
		if (thread == null) // if nothing to join
			return;
		if (GatewayFrame.getFlags() != null) {
			thread.interrupt();
		}
		try {
			thread.join(JOIN_TIMEOUT_MS);
		} catch (InterruptedException e) {
			// interrupted while waiting; stop waiting
		}
	}

	/**
	 * With flags, a null session or a key that no longer matches the session's id is skipped, so a
	 * stale key cannot close a newer session; then close, release and disconnect run in that
	 * order. Without flags, only release and disconnect run, and session must be non-null.
	 */
	private static void closeCircuit(int key, CircuitSession session) {
		if (GatewayFrame.getFlags() == null) {
			session.release(key);
			session.disconnect(key, DisconnectReason.DISCONNECT_BY_DESIGN);
		} else {
			if (session == null)
				return;
			int sessionId = session.getSessionId();
			if (sessionId != key)
				return;
			if (session.isConnected())
				logInfo("Closing " + session);
			session.close(key, false);
			session.release(key);
			session.disconnect(key, DisconnectReason.DISCONNECT_BY_DESIGN);
		}
	}

	/**
	 * Dispatchers stop before their circuits close, and each field is nulled after its step;
	 * without flags, only ccpDispatcher and clientCircuit are handled.
	 */
	private void shutdownCircuits(int ccpKey, int clientKey) {
		boolean isPro = GatewayFrame.getFlags() != null;
		if (isPro) {
			if (ccpDispatcher != null) {
				stopThread(ccpDispatcher);
				ccpDispatcher = null;
			}
			if (clientDispatcher != null) {
				stopThread(clientDispatcher);
				clientDispatcher = null;
			}
			if (clientCircuit != null) {
				closeCircuit(ccpKey, clientCircuit);
				clientCircuit = null;
			}
			if (ccpCircuit != null) {
				closeCircuit(clientKey, ccpCircuit);
				ccpCircuit = null;
			}
		} else {
			if (ccpDispatcher != null) {
				stopThread(ccpDispatcher);
				ccpDispatcher = null;
			}
			if (clientCircuit == null)
				return;
			closeCircuit(ccpKey, clientCircuit);
			clientCircuit = null;
		}
	}

	/**
	 * With flags: an expired password gives just that text; a remote login error appends
	 * demo-unavailable, remote-down (if connected) or bad-username text to the prefix; a bad
	 * username appends its text; anything else appends a non-empty exception message. Without
	 * flags every path returns e.getMessage() unchanged.
	 */
	private String describeLoginError(Exception e) {
		boolean isPro = GatewayFrame.getFlags() != null;
		String msg;
	    if (e instanceof PasswordExpiredException) {
	    	msg = Messages.get("Password_expired");
	    	if (isPro)
	    		return msg;
	    }
		msg = Messages.get("Order_routing_login_failed") + ": ";
		boolean isRemoteLoginException =  e instanceof RemoteLoginException;
		if (isPro && isRemoteLoginException) {
			if (getServices().getDemoState().getLogin().isDemo()) 
				msg += Messages.get("Demo_system_is_not_available");
			else if (connected)
				msg += Messages.get("Remote_system_is_down");
			else
				msg += Messages.get("BadUsername");
			return msg;
		}
		if (isRemoteLoginException || (isPro && e instanceof BadUsernameException)) {
			msg += Messages.get("BadUsername");
			if (isPro)
				return msg;
		}
		String errString = e.getMessage();
		if (!isPro)
			return errString;
		if (CollectionUtils.isNotEmpty(errString))
			msg += errString;
	    return msg;
	}

	void saveUsername(String username) {
		if (CollectionUtils.isNotEmpty(username))
			getServices().getDemoState().getLogin().setUsername(username);
	}

	/**
	 * Shows the order-routing server as down; startLogin and stopConnection queue this.
	 */
	private void disconnectQuietly() {
		context.setOrderRoutingServerStatus(false, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
	}

	// === package access accessors for inner task classes ===

	static GatewayFrame contextOf(CtciConnector connector) {
		return connector.context;
	}

	static CircuitSession ccpCircuitOf(CtciConnector connector) {
		return connector.ccpCircuit;
	}

	static void logMessage(String message) {
		logInfo(message);
	}

	static void closeCircuitOf(int key, CircuitSession session) {
		closeCircuit(key, session);
	}

	/** Refuses a FIX client's connect request with the result code and drops its socket. */
	static void rejectRequest(int result, CircuitSession request) {
		logInfo("Rejecting connect request " + request + " with result " + result);
		// Close, release and disconnect all use the request's own session id; result is only
		// logged.
		int key = request.getSessionId();
		request.close(key, false);
		request.release(key);
		request.disconnect(key, DisconnectReason.DISCONNECT_BY_DESIGN);
	}

	static void startServerSocketOf(CtciConnector connector) {
		connector.startServerSocket();
	}

	static CircuitSession setClientCircuit(CtciConnector connector, CircuitSession session) {
		connector.clientCircuit = session;
		return session;
	}

	static void setupCircuitsOf(CtciConnector connector, int key, int keyPair) {
		connector.setupCircuits(key, keyPair);
	}

	static String describeLoginErrorOf(CtciConnector connector, Exception e) {
		return connector.describeLoginError(e);
	}

	static boolean isRemoteConnected(CtciConnector connector) {
		return connector.connected;
	}

	static void shutdownCircuitsOf(CtciConnector connector, int key, int keyPair) {
		connector.shutdownCircuits(key, keyPair);
	}

	static CircuitSession setCcpCircuit(CtciConnector connector, CircuitSession session) {
		connector.ccpCircuit = session;
		return session;
	}

}
