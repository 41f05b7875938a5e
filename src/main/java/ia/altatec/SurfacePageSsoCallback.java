package ia.altatec;

import feature.ssoserver.SsoCallback;

import java.awt.Component;
import java.util.Properties;

import javax.swing.SwingUtilities;

import com.ib.jolt.util.log.LogWriter;

import jutils.StringUtils;

/**
 * Outcome of resolving the address of the embedded surface page: a failure is shown over the
 * component that asks for the page, a success is logged.
 */
class SurfacePageSsoCallback implements SsoCallback {

    private final Component content;

    SurfacePageSsoCallback(Component content) {
        this.content = content;
    }

    @Override
    public void onSsoResult(Properties properties, String error) {
        if (error != null) {
            SwingUtilities.invokeLater(() -> StringUtils.showError(content, error));
        } else {
            LogWriter.Debug(this, "surface page resolved");
        }
    }
}
