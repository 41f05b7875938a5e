package calrelor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A relay dispatcher: a thread that reads one circuit session and passes complete FIX messages on
 * to the other, through the sender of its direction. The static part is the relay's log, where
 * message traffic goes only with verbose logging.
 */
class AppLogger extends Thread {
	private static final Logger LOG = LogManager.getLogger("calrelor.Relay");
	private static final int READ_BUFFER = 8192;
	private static final byte SOH = 1;

	/** The messages whose data counts as sensitive: logons and user requests with passwords. */
	private static final List<SensitiveDataMessageEntry> SENSITIVE_ENTRIES = Arrays.asList(
			new SensitiveDataMessageEntry("Logon", false, new String[] { "35=A" }, null),
			new SensitiveDataMessageEntry("UserRequest", true, new String[] { "35=BE" }, null),
			new Tag6118SensitiveDataEntry("Application message with 6118", false, new String[] { "35=U" }));

	private static volatile boolean verbose;

	private final CtciConnector owner;
	private final int sessionId;
	private final CircuitSession from;
	private final CircuitSession to;
	private final CircuitDispatcher.MessageDirection direction;
	private final ByteWriter sender;

	/**
	 * @param owner the connector told when the circuit breaks
	 * @param sessionId the id of the circuit
	 * @param name the thread's name
	 * @param from the session read
	 * @param to the session written
	 * @param direction which way messages go
	 * @param checkLogin true for the FIX client's side, whose logon is checked and completed
	 */
	AppLogger(CtciConnector owner, int sessionId, String name, CircuitSession from, CircuitSession to,
			CircuitDispatcher.MessageDirection direction, boolean checkLogin) {
		super(name);
		setDaemon(true);
		this.owner = owner;
		this.sessionId = sessionId;
		this.from = from;
		this.to = to;
		this.direction = direction;
		this.sender = checkLogin
				? MessageTokens.forSession(to)
				: new SenderToFixClient(to, from.getDecryptor(), null);
	}

	/** Applies the dispatch settings; verbose logging writes every relayed message to the log. */
	void configure(CircuitDispatcher.Settings settings) {
		verbose = settings != null && settings.isVerbose();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[READ_BUFFER];
		try {
			InputStream in = from.getInputStream();
			int n;
			while (!isInterrupted() && (n = in.read(buffer)) >= 0) {
				if (n > 0) {
					sender.write(buffer, 0, n);
				}
			}
			if (!isInterrupted()) {
				owner.onCircuitBroken(sessionId, from, new IOException(from + " closed by peer"));
			}
		} catch (IOException e) {
			if (!isInterrupted()) {
				owner.onCircuitBroken(sessionId, from, e);
			}
		}
		log(getName() + " " + direction + " stopped");
	}

	static Logger logger() {
		return LOG;
	}

	static Logger getLogger() {
		return LOG;
	}

	/** Logs relay traffic; written only with verbose logging. */
	static void log(String message) {
		if (verbose) {
			LOG.info(message);
		} else {
			LOG.debug(message);
		}
	}

	/** Logs message contents; written at debug level only. */
	static void logDetail(String message) {
		LOG.debug(message);
	}

	/** The entry describing the message fields as sensitive, or null when none does. */
	static SensitiveDataMessageEntry findSensitiveEntry(List<String> tokens) {
		boolean userMessage = SensitiveDataMessageEntry.hasToken("35=BE", tokens);
		for (SensitiveDataMessageEntry entry : SENSITIVE_ENTRIES) {
			if (SensitiveDataMessageEntry.matchesEntry(entry, tokens, userMessage)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * The positions of the separators that end complete FIX messages (the one after each checksum
	 * field "10=nnn") among the first length bytes.
	 */
	static List<Integer> findTerminatorIndexes(byte[] data, int length) {
		List<Integer> ends = new ArrayList<>();
		int limit = Math.min(length, data.length);
		for (int i = 0; i + 2 < limit; i++) {
			boolean fieldStart = i == 0 || data[i - 1] == SOH;
			if (fieldStart && data[i] == '1' && data[i + 1] == '0' && data[i + 2] == '=') {
				int j = i + 3;
				while (j < limit && data[j] != SOH) {
					j++;
				}
				if (j >= limit) {
					break;
				}
				ends.add(j);
				i = j;
			}
		}
		return ends;
	}

	/** The last terminator position, or -1 when there is none. */
	static int lastTerminatorIndex(List<Integer> terminators) {
		return terminators.isEmpty() ? -1 : terminators.get(terminators.size() - 1);
	}
}
