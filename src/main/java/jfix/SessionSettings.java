package jfix;

import jclient.ClientContext;
import jclient.login.SessionMgr;

/**
 * Settings of a logged-on session: how it was logged on, whether this logon is a retry and
 * whether the account settings option is on. An option chosen earlier is carried into the next
 * logon's settings.
 */
public class SessionSettings {
    /** Tag holding the logon retry count. */
    private static final int RETRY_TAG = 6956;

    private final SessionMgr.LogonType logonType;
    private final boolean retry;
    private final ClientContext context;
    private volatile boolean optionEnabled;

    private SessionSettings(SessionMgr.LogonType logonType, boolean retry, boolean optionEnabled, ClientContext context) {
        this.logonType = logonType;
        this.retry = retry;
        this.optionEnabled = optionEnabled;
        this.context = context;
    }

    /** True when the message reports a retry count above 0. */
    public static boolean isRetry(ProxyMessage message) {
        return message != null && message.getFieldMap().getInt(RETRY_TAG, -1) > 0;
    }

    /** Settings for a logon; the option of the previous settings is kept, else it is on for a normal logon. */
    public static SessionSettings create(ProxyMessage message, SessionMgr.LogonType logonType, SessionSettings previous, ClientContext context) {
        boolean option = previous != null ? previous.isOptionEnabled() : SessionMgr.LogonType.NORMAL.equals(logonType);
        return new SessionSettings(logonType, isRetry(message), option, context);
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    public SessionMgr.LogonType getLogonType() {
        return logonType;
    }

    public boolean isRetry() {
        return retry;
    }

    public ClientContext getContext() {
        return context;
    }
}
