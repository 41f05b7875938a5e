package feature.rss.betternews;

import feature.ssoserver.SsoAction;
import feature.webapp.WebAppHost;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.h;

/**
 * Host of the news web app. The panel passes it the news font size once the page is set up;
 * the static helpers open the links the web pages ask for.
 */
public interface BetterNewsDispatcher extends WebAppHost {

    Logger LOG = LogManager.getLogger(BetterNewsDispatcher.class);

    /** Font size, in points, the news page lays its text out with. */
    void setFontSize(int size);

    /**
     * Opens the story of an "open_news" message; its "data" object carries the story's url.
     */
    static void openNews(h message) {
        h data = message == null ? null : message.p("data");
        if (data == null) {
            LOG.error("got open_news action without data");
            return;
        }
        openUrl(data);
    }

    /** Opens the "url" of the data, signed in when it is an action link. */
    static void openUrl(h data) {
        String url = data == null ? null : data.r("url");
        if (url == null || url.isEmpty()) {
            LOG.error("got url-open action without url");
            return;
        }
        if (!SsoAction.open(url)) {
            LOG.warn("could not open {}", url);
        }
    }
}
