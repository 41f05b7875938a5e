package ia.altatec;

import feature.ssoserver.SsoCallback;

import java.awt.Component;
import java.util.Properties;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * Tells the user, over the component the request came from, when the surface page could not be
 * opened through the single sign-on service.
 */
class SsoFailureNotice implements SsoCallback {

    private final Component content;

    SsoFailureNotice(Component content) {
        this.content = content;
    }

    @Override
    public void onSsoResult(Properties properties, String error) {
        if (error != null) {
            SwingUtilities.invokeLater(() -> StringUtils.showError(content, error));
        }
    }
}
