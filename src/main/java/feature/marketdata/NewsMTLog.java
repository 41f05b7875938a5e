/*
 * Holds fixed log texts for the news middle-tier routing and writes each at most once: the first
 * call to either log method writes the text, with any suffix appended, then sets a flag on that
 * constant that silences every later call.
 */
package feature.marketdata;

import jutils.StringUtils;

public enum NewsMTLog
{
    NEWS_HMDS_FEATURE("Using NewsHMDS middle tier not allowed by feature"),
    NO_HMDS_ROUTE("No suitable routing for NewsHMDS"),
    CONNECTED_TO_HMDS_ROUTE("Connected to NewsHMDS route"),
    CONNECTION_TO_HMDS_FAILED("Connection failed for NewsHMDS route"),
    USING_HMDS_NEWS("Using news-hmds middle tier for command "),
    CANCEL_NEWS_HMDS("Canceling request in NewsHMDS middle tier, request id "),
    WAITING_FOR_HMDS("NewsHMDS is waiting for routing service manager updates"),
    USING_HTTPS_NEWS("Using https middle tier command = "),
    ;

    private final String m_log;
    /**
     * Shared by all callers because enum constants are singletons; once set it is never cleared,
     * so a later call's suffix is dropped.
     */
    private boolean m_logged;

    NewsMTLog(String log)
    {
        m_log = log;
    }

    public void log(String suffix)
    {
        if (!m_logged) {
            StringUtils.log(m_log + suffix);
        }
        m_logged = true;
    }

    public void log()
    {
        if (!m_logged) {
            StringUtils.log(m_log);
        }
        m_logged = true;
    }
}
