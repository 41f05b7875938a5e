package calrelor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jauthentication.crypt.CipherStatus;
import twslaunch.jauthentication.crypt.Cryptor;
import twslaunch.jauthentication.crypt.Decryptor;
import twslaunch.jauthentication.crypt.Encryptor;
import twslaunch.jclient.login.LoginState;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.ConnectionIds;
import twslaunch.jconnection.DisconnectReason;

/**
 * One side of the relay: a FIX session over a socket, either to the order routing server (made
 * with its address and the gateway's login) or from a local FIX client (made from the accepted
 * socket). Each session gets its own id; calls that name a session id act only while that id is
 * the session's current one.
 */
class CircuitSession implements ConnectionIds.Keyed {
	private static final Logger LOG = LogManager.getLogger(CircuitSession.class);
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private static final int CONNECT_TIMEOUT_MS = 20000;

	private final CtciConnector owner;
	private final ServerAddress address;
	private final SessionLogin login;
	private final LoginValue loginInfo = new LoginValue();
	private final LoginState loginState = new LoginState();

	private volatile Socket socket;
	private volatile InputStream in;
	private volatile OutputStream out;
	private volatile int sessionId;
	private volatile int peerId;
	private volatile String name;
	private volatile AppLogger dispatcher;
	private volatile Cryptor cryptor;
	private volatile CipherStatus cipherStatus = CipherStatus.NONE;
	private CtciLoginListener listener;

	/** A session to the order routing server; it connects in {@link #connect()}. */
	CircuitSession(CtciConnector owner, ServerAddress address, SessionLogin login) {
		this.owner = owner;
		this.address = address;
		this.login = login;
		this.sessionId = NEXT_ID.getAndIncrement();
		this.name = "CCP";
	}

	/** A session of a FIX client whose socket was accepted. */
	CircuitSession(CtciConnector owner, Socket accepted) throws IOException {
		this.owner = owner;
		this.address = new ServerAddress(accepted.getInetAddress().getHostAddress(), accepted.getPort());
		this.login = null;
		this.sessionId = NEXT_ID.getAndIncrement();
		this.name = "FIX client";
		attach(accepted);
	}

	static Logger getLog() {
		return LOG;
	}

	@Override
	public int getSessionId() {
		return sessionId;
	}

	/** Opens the socket to the server, with SSL when the connection settings ask for it. */
	synchronized void connect() throws IOException {
		if (isConnected()) {
			return;
		}
		boolean ssl = getConnectionSettings().isUseSsl();
		Socket s = ssl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
		if (ssl) {
			SSLParameters params = ((SSLSocket) s).getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			((SSLSocket) s).setSSLParameters(params);
		}
		try {
			s.connect(new InetSocketAddress(address.getHost(), address.getPort()), CONNECT_TIMEOUT_MS);
			s.setTcpNoDelay(true);
		} catch (IOException e) {
			s.close();
			throw e;
		}
		sessionId = NEXT_ID.getAndIncrement();
		attach(s);
		loginState.setPhase(LoginState.Phase.CONNECTING);
		LOG.info("Connected to {}{}", getRemoteName(), ssl ? " (SSL)" : "");
	}

	private void attach(Socket s) throws IOException {
		socket = s;
		in = s.getInputStream();
		out = s.getOutputStream();
	}

	/** Starts relaying: the session now belongs to the circuit with the peer's id. */
	void open(int peer, String circuitName) throws IOException {
		if (!isConnected()) {
			throw new IOException("session " + this + " is not connected");
		}
		this.peerId = peer;
		this.name = circuitName;
	}

	/** The dispatcher that reads this session and passes its messages on; it is started here. */
	void setDispatcher(AppLogger dispatcher) {
		this.dispatcher = dispatcher;
		dispatcher.start();
	}

	String getRemoteName() {
		return address.getHost() + ":" + address.getPort();
	}

	/** The session itself; it gives access to the socket. */
	CircuitSession getConnection() {
		return this;
	}

	Socket getSocket() {
		return socket;
	}

	InputStream getInputStream() throws IOException {
		InputStream stream = in;
		if (stream == null) {
			throw new IOException("session " + this + " is not connected");
		}
		return stream;
	}

	void write(byte[] data, int offset, int length) throws IOException {
		OutputStream stream = out;
		if (stream == null) {
			throw new IOException("session " + this + " is not connected");
		}
		synchronized (stream) {
			stream.write(data, offset, length);
			stream.flush();
		}
	}

	boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/** Stops relaying for the given session id; notify logs the close. */
	void close(int key, boolean notify) {
		if (key != sessionId) {
			return;
		}
		AppLogger d = dispatcher;
		dispatcher = null;
		if (d != null) {
			d.interrupt();
		}
		if (notify) {
			LOG.info("Closed {}", this);
		}
	}

	/** Forgets the peer and the login data of the given session id. */
	void release(int key) {
		if (key != sessionId) {
			return;
		}
		peerId = 0;
		loginInfo.setValue("");
	}

	/** Drops the socket of the given session id. */
	void disconnect(int key, DisconnectReason reason) {
		if (key != sessionId) {
			return;
		}
		Socket s = socket;
		socket = null;
		in = null;
		out = null;
		loginState.setPhase(LoginState.Phase.LOGGED_OUT);
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				LOG.debug("closing {}: {}", this, e.toString());
			}
			LOG.info("Disconnected {}: {}", this, reason == null ? "" : reason.getDescription());
		}
	}

	/** The settings of the order routing connection. */
	ConnectionSettings getConnectionSettings() {
		return GatewayAdapter.getServiceHub().getDemoState();
	}

	/** The options of this session's connection. */
	ConnectionSettings getOptions() {
		return getConnectionSettings();
	}

	/** Whether sensitive data is to be encrypted: the frame's automatic encryption choice. */
	boolean getConnectionMode() {
		return owner.getContext().isAutoEncryption();
	}

	/** Sets the session key agreed with the server; messages are encrypted from then on. */
	void setCryptor(Cryptor cryptor) {
		this.cryptor = cryptor;
		this.cipherStatus = cryptor == null ? CipherStatus.NONE : CipherStatus.ACTIVE;
	}

	Encryptor getEncryptor() {
		return cryptor;
	}

	Decryptor getDecryptor() {
		return cryptor;
	}

	CipherStatus getCipherStatus() {
		return cipherStatus;
	}

	LoginState getLoginState() {
		return loginState;
	}

	/** Takes what the authentication of this session reports. */
	synchronized CtciLoginListener getListener() {
		if (listener == null) {
			listener = new CtciLoginListener(this, owner);
		}
		return listener;
	}

	/** The connector the session belongs to. */
	CtciConnector getConnector() {
		return owner;
	}

	SessionLogin getLogin() {
		return login;
	}

	/** The id the gateway logs in with; see {@link CtciConnector#getHost()}. */
	String getLoginId() {
		return owner.getHost();
	}

	/** The session credential the server gave at login, passed on in the FIX client's logon once. */
	LoginValue getLoginInfo() {
		return loginInfo;
	}

	@Override
	public String toString() {
		return name + "[" + sessionId + (peerId != 0 ? "<->" + peerId : "") + " " + getRemoteName() + "]";
	}

	/** A value that is handed over once and then cleared. */
	static final class LoginValue {
		private volatile String value = "";

		String getValue() {
			return value;
		}

		void setValue(String value) {
			this.value = value == null ? "" : value;
		}
	}
}
