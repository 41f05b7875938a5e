package feature.ssoserver;

import java.util.Properties;

/**
 * Hears the outcome of a single sign-on request: the ticket's properties, or null and the
 * server's reason when it was refused.
 */
public interface SsoCallback {
    void onSsoResult(Properties properties, String error);
}
