package jclient;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;

import org.json.JSONObject;

/**
 * The host of the QR code dialog's web panel: it gives the address of the page that renders the
 * QR code of a SID, and takes the page's messages; a "close" action closes the dialog.
 */
public class QrDialogState implements WebAppHost {

    private static final String QR_PATH = "/sso/qr-codes?ACTION=RENDER&QR_CODE_SID=";

    private final QrCodeDialog dialog;
    private volatile WebAppCallback callback;

    public QrDialogState(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        this.callback = callback;
    }

    /** The panel the page is shown in; null before one is made. */
    public WebAppCallback getCallback() {
        return callback;
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        return new URL(addressFor(QrCodeDialog.sessionIdOf(dialog)));
    }

    /** The address of the page that renders the QR code of the SID, under the session's portal. */
    public String addressFor(String sid) {
        String portal = ClientContext.instance().getConfig().getSsoConfig().getPortalUrl();
        if (portal == null) {
            portal = "";
        }
        while (portal.endsWith("/")) {
            portal = portal.substring(0, portal.length() - 1);
        }
        return portal + QR_PATH + URLEncoder.encode(sid == null ? "" : sid, StandardCharsets.UTF_8);
    }

    /** A message from the page: a "close" action closes the dialog; others are logged. */
    @Override
    public void sendMessage(JSONObject message) {
        if ("close".equalsIgnoreCase(message.optString("action"))) {
            SwingUtilities.invokeLater(dialog::closeDialog);
        } else {
            QrCodeDialog.logger().debug("QR code page message: {}", message);
        }
    }
}
