package jclient;

import java.awt.Cursor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Base64;
import java.util.function.Function;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppCallback;
import feature.webapp.WrappedObject;

import org.json.JSONObject;

/**
 * The QR code dialog's web panel in the embedded browser: it loads the page that renders the QR
 * code of a SID, and passes messages between the page and the dialog's state.
 */
class JavaFxWebPanel extends FeatureGate implements WebAppCallback {

    private final QrDialogState state;

    JavaFxWebPanel(QrDialogState state, WrappedObject browser) {
        super(state, browser.getValue());
        this.state = state;
        state.setCallback(this);
    }

    @Override
    protected FontType getFontType() {
        return FontType.MOSAIC;
    }

    /** The embedded browser the page is shown in. */
    public Browser browser() {
        return browser;
    }

    /** Loads the QR code page of the SID once the browser is set up, waiting at most the timeout. */
    public void load(String sid, Duration timeout) {
        whenReady().join();
        if (browser.isClosed()) {
            QrCodeDialog.logger().warn("QR code browser closed, not loading");
            return;
        }
        browser.navigation().loadUrlAndWait(LoadUrlParams.newBuilder(state.addressFor(sid)).build(), timeout);
    }

    /** Hands the message to the page's sendToWebApp function. */
    @Override
    public void sendMessage(JSONObject message) {
        runScript(String.format("window.sendToWebApp(%s);", message));
    }

    @Override
    public void receiveMessage(JSONObject message) {
        sendMessage(message);
    }

    @Override
    public void showLoading() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void hideLoading() {
        setCursor(Cursor.getDefaultCursor());
    }

    /** Reads the page through the filter and shows what it gives. */
    @Override
    public void loadWithFilter(String url, Function<InputStream, InputStream> filter) {
        try (InputStream in = filter.apply(new URL(url).openStream())) {
            navigate("data:text/html;base64," + Base64.getEncoder().encodeToString(in.readAllBytes()));
        } catch (IOException e) {
            QrCodeDialog.logger().warn("Could not load {}", url, e);
        }
    }

    @Override
    public void refresh() {
        reload();
    }
}
