/*
 * Runs one order routing login on a daemon thread: run connects the session, writes the logon from
 * buildLogon, reads the first complete reply with readAnswer and reports to the owning connector.
 * A logon reply keeps the credential and user name and reports connected; any other reply, or any
 * failure on the way, disconnects the session and reports a login failure unless the thread was
 * interrupted.
 */
package calrelor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jfix.FixMessageBase;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import twslaunch.jclient.login.LoginState;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.jfix.FixFormat;

/**
 * Logs the gateway in to the order routing server: connects the session, sends a FIX logon with
 * the gateway's user and password and waits for the answer. A logon answer means connected; a
 * logout answer is turned into the matching login failure.
 */
class LoginThread extends Thread {

	/**
	 * Bounds the wait for the reply; a read that waits longer throws a socket timeout, which run
	 * reports as a failed login.
	 */
	private static final int ANSWER_TIMEOUT_MS = 30000;
	private static final int HEARTBEAT_SECONDS = 30;

	private final CtciConnector owner;
	private final CircuitSession session;

	LoginThread(CtciConnector owner, CircuitSession session, String name) {
		super(name);
		setDaemon(true);
		this.owner = owner;
		this.session = session;
	}

	@Override
	public void run() {
		try {
			session.connect();
			int key = session.getSessionId();
			session.getLoginState().setPhase(LoginState.Phase.AUTHENTICATING);
			byte[] logon = buildLogon().getBytes(StandardCharsets.ISO_8859_1);
			session.write(logon, 0, logon.length);
			ProxyMessage answer = readAnswer();
			String type = answer.getField(35);
			// Type A is a logon reply: the value of field 6399 and the user name from 553 are kept
			// before the session is marked logged in.
			if ("A".equals(type)) {
				String credential = answer.getField(6399);
				session.getLoginInfo().setValue(credential);
				owner.saveUsername(answer.getField(553));
				session.getLoginState().setPhase(LoginState.Phase.LOGGED_IN);
				if (!isInterrupted()) {
					owner.onConnected(key, session);
				}
				return;
			}
			// Any other reply is turned into an exception so that the catch below disconnects and
			// reports it like a connection failure.
			throw failureOf(answer.getField(58));
		} catch (Exception e) {
			session.disconnect(session.getSessionId(), DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE);
			if (!isInterrupted()) {
				owner.onLoginFailed(session.getSessionId(), e);
			}
		}
	}

	/** The logon: begin string, length, type A, sequence 1, sender, time, no encryption, heartbeat, user, password. */
	private String buildLogon() {
		String sep = FixMessageBase.FIELD_SEPARATOR;
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.US);
		time.setTimeZone(TimeZone.getTimeZone("UTC"));
		SessionLogin login = session.getLogin();
		StringBuilder sb = new StringBuilder();
		sb.append("8=FIX.4.1").append(sep).append("9=0").append(sep);
		sb.append("35=A").append(sep).append("34=1").append(sep);
		sb.append("49=").append(session.getLoginId() == null ? "" : session.getLoginId()).append(sep);
		sb.append("52=").append(time.format(new Date())).append(sep);
		sb.append("98=0").append(sep).append("108=").append(HEARTBEAT_SECONDS).append(sep);
		sb.append("553=").append(login.getUsername()).append(sep);
		sb.append("554=").append(login.getPassword()).append(sep);
		// The body length and then the checksum are computed from the finished text, so every
		// field must be appended before these two calls.
		FixFormat.updateBodyLength(sb);
		JournalHeader.appendChecksum(sb, sb.toString());
		return sb.toString();
	}

	/** Reads the first complete message the server sends. */
	private ProxyMessage readAnswer() throws IOException {
		session.getSocket().setSoTimeout(ANSWER_TIMEOUT_MS);
		InputStream in = session.getInputStream();
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (true) {
			int n = in.read(buffer);
			if (n < 0) {
				throw new RemoteLoginException("Connection closed by the server during login");
			}
			received.write(buffer, 0, n);
			byte[] data = received.toByteArray();
			// Bytes accumulate across reads until a full message is in; a reply split over two
			// reads finds no terminator after the first and loops once more.
			List<Integer> ends = AppLogger.findTerminatorIndexes(data, data.length);
			if (!ends.isEmpty()) {
				// Clears the timeout once the reply is in, so later reads on the session wait
				// without limit.
				session.getSocket().setSoTimeout(0);
				return new ProxyMessage(new String(data, 0, ends.get(0) + 1, StandardCharsets.ISO_8859_1));
			}
		}
	}

	/** The failure a logout text stands for. */
	private static Exception failureOf(String text) {
		String reason = text == null ? "" : text;
		String lower = reason.toLowerCase(Locale.ROOT);
		// The expiry check comes first, so a text like "password expired" gives
		// PasswordExpiredException rather than BadUsernameException; a null text ends as
		// RemoteLoginException with an empty message.
		if (lower.contains("expired")) {
			return new PasswordExpiredException(reason);
		}
		if (lower.contains("user") || lower.contains("password")) {
			return new BadUsernameException(reason);
		}
		return new RemoteLoginException(reason);
	}
}
