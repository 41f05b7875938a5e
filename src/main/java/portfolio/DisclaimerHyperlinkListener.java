package portfolio;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import feature.webapp.WebLinkOpener;

/**
 * Opens the link of the disclaimer text in the browser when the user clicks it.
 */
class DisclaimerHyperlinkListener implements HyperlinkListener {

    final CryptoDisclaimerPanel panel;
    /** The disclaimer the link belongs to; null for a disclaimer without a valid id. */
    final String consentId;

    DisclaimerHyperlinkListener(CryptoDisclaimerPanel panel, String consentId) {
        this.panel = panel;
        this.consentId = consentId;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        String url = e.getURL() != null ? e.getURL().toString() : e.getDescription();
        WebLinkOpener.openUrl(url, panel);
    }
}
