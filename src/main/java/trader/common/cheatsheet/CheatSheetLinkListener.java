package trader.common.cheatsheet;

import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import feature.webapp.WebAppFrame;
import feature.webapp.WebPanelUtils;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Follows the links of a cheat sheet's html list: each anchor ("#video", ...) opens its page in a
 * web app window. One window is kept per listener; a later link loads in it while it is open.
 */
abstract class CheatSheetLinkListener implements HyperlinkListener {
    private static final Logger LOGGER = LogManager.getLogger(CheatSheetLinkListener.class);

    /** The panel the web app window is opened over. */
    final JComponent panel;
    private WebAppFrame webApp;

    CheatSheetLinkListener(JComponent panel) {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // only clicks follow a link; hovering does nothing
        if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            String description = e.getDescription();
            String anchor = description != null && description.startsWith("#") ? description.substring(1) : description;
            if (!onLink(anchor)) {
                LOGGER.warn("Unknown cheat sheet link: {}", description);
            }
        }
    }

    /** Opens the page of the anchor (without its '#'); false when the anchor is not one of the list's. */
    abstract boolean onLink(String anchor);

    /** The links configured for the cheat sheet. */
    static CheatSheetLinks links() {
        return CheatSheetPanelBase.appContext().getServices();
    }

    /** Opens the page once its address is known, on the event thread. */
    void openWhenDone(CompletableFuture<String> futureUrl, Tag title) {
        futureUrl.thenAccept(url -> StringUtils.invokeLater((Runnable) () -> open(url, title)))
                .exceptionally(t -> {
                    LOGGER.error("cheat sheet link url could not be resolved", t);
                    return null;
                });
    }

    /** Opens the page in the listener's web app window, or only logs an unsupported or missing address. */
    void open(String url, Tag title) {
        if (!StringUtils.isSupportedUrl(url)) {
            LOGGER.error("cheat sheet link has no supported url");
            return;
        }
        if (webApp == null || webApp.isClosed()) {
            webApp = WebPanelUtils.openWebPanel(url, title.text(), panel);
        } else {
            webApp.openUrl(url);
        }
    }
}
