package feature.combo.webui;

import java.awt.GraphicsEnvironment;

/**
 * Whether the web-based combo grid can be shown: it needs a display and the JavaFX web view.
 * The answer is worked out once.
 */
public final class WebUiSupport {

    private static final String WEB_VIEW_CLASS = "javafx.scene.web.WebView";
    private static volatile Boolean enabled;

    private WebUiSupport() {
    }

    /** True when the web grid can be used in this session. */
    public static boolean isEnabled() {
        Boolean result = enabled;
        if (result == null) {
            result = !GraphicsEnvironment.isHeadless() && isWebViewAvailable();
            enabled = result;
        }
        return result;
    }

    private static boolean isWebViewAvailable() {
        try {
            Class.forName(WEB_VIEW_CLASS, false, WebUiSupport.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
