// Stand-in for the remote trading server: the logon of a client session.
package standin.server;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Takes logons (35=A). A logon with a user name (553) and password (554) is checked against the
 * accounts: a good pair gets a logon answer with the user's account, the session's features
 * (extra field "features" in 6122) and a one-use credential (6399); a bad or empty password gets
 * a logout (35=5) with the reason in 58 and the connection is closed. A logon relayed for a FIX
 * client on a session already logged on carries that credential (6399, with the login id in
 * 6398) in place of a password, and is answered for the client.
 */
public class LogonHandler implements Handler {

    /** Session attribute: the credential given with the last logon answer, not yet used. */
    static final String CREDENTIAL = "logon.credential";

    /** The session features every account gets: API clients and trading. */
    static final String FEATURES = "api,tradingAction";

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (!"A".equals(msg.getType())) {
            return false;
        }
        String user = msg.get(553);
        if (msg.has(6399) && session.isLoggedOn()) {
            logonWithCredential(session, msg);
        } else if (user != null && !user.trim().isEmpty()) {
            logonWithPassword(session, msg, user.trim(), msg.get(554));
        } else {
            session.refuse("User name missing");
        }
        return true;
    }

    private void logonWithPassword(Session session, FixMessage msg, String user, String password) throws IOException {
        if (password == null || password.isEmpty()) {
            session.refuse("Password missing for user " + user);
            return;
        }
        if (!session.getAccounts().check(user, password)) {
            session.refuse("Invalid user name or password");
            return;
        }
        session.setLoggedOn(user);
        String credential = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        session.attributes().put(CREDENTIAL, credential);
        String account = session.getAccount();
        FixMessage answer = answerTo(msg)
                .set(553, user)
                .set(6399, credential)
                .set(1, account)
                .set(6095, account)
                .set(6122, "features=" + FEATURES)
                .set(58, "Logged on as " + user);
        session.send(answer);
    }

    private void logonWithCredential(Session session, FixMessage msg) throws IOException {
        Object expected = session.attributes().remove(CREDENTIAL);
        if (!session.isLoggedOn() || expected == null || !expected.equals(msg.get(6399))) {
            session.refuse("Invalid session credential");
            return;
        }
        // The client's own FIX session starts its numbering afresh.
        session.resetSequence();
        session.send(answerTo(msg).set(1, session.getAccount()));
    }

    /** A logon answer addressed back to the sender, with the heartbeat interval it asked for. */
    private static FixMessage answerTo(FixMessage msg) {
        FixMessage answer = new FixMessage("A");
        if (msg.has(56)) {
            answer.set(49, msg.get(56));
        }
        if (msg.has(49)) {
            answer.set(56, msg.get(49));
        }
        return answer.set(98, 0).set(108, msg.getInt(108, 30));
    }
}
