package feature.rss;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Helpers of the newswire views: the style of a news label and opening a story.
 */
public final class NewswireFeeds {
    private static final String BASE_SIZE = "newswire.baseFontSize";

    private NewswireFeeds() {
    }

    /**
     * Styles a news label: its font size is its first size changed by the delta, keeping the
     * current font style, and a highlighted label gets the selection colours.
     */
    public static void refreshStyle(JComponent component, boolean highlighted, int sizeDelta) {
        Font font = component.getFont();
        if (font != null) {
            Object stored = component.getClientProperty(BASE_SIZE);
            float base = stored instanceof Float ? (Float) stored : font.getSize2D();
            if (!(stored instanceof Float)) {
                component.putClientProperty(BASE_SIZE, base);
            }
            float size = Math.max(1f, base + sizeDelta);
            if (font.getSize2D() != size) {
                component.setFont(font.deriveFont(size));
            }
        }
        Color background = highlighted ? UIManager.getColor("Table.selectionBackground") : null;
        if (background != null) {
            component.setOpaque(true);
            component.setBackground(background);
        } else if (component.getParent() != null) {
            component.setBackground(component.getParent().getBackground());
        }
    }

    /**
     * Loads the stories of a newswire page: subscribes the page's contract to the source, live, so
     * that the listener hears of every change, and reports the steps of the load to progress (which
     * may be null). A page without a contract or without a session loads nothing.
     */
    public static void load(belvalio.NewswirePageContent content, RssListener listener,
            BaseOrderSetting progress, AggregatorSource source) {
        final int steps = 2;
        if (progress != null) {
            progress.report(steps, 0, "Loading news");
        }
        Contract2 contract = content == null ? null : content.getContract();
        if (contract == null || !ClientContext.hasInstance()) {
            if (progress != null) {
                progress.report(steps, steps, "No news to load");
            }
            return;
        }
        RssManager rss = ClientContext.getInstance().getDataServices().getRssManager();
        rss.subscribe(contract, listener, null, source, true);
        if (progress != null) {
            progress.report(steps, steps, "News loaded");
        }
    }

    /**
     * Opens the story's link in the browser; a story without a link opens nothing. The event
     * source is only logged.
     */
    public static void openSource(NewsSource source, Object eventSource) {
        if (source == null) {
            return;
        }
        String link = source.getLink();
        if (StringUtils.isEmpty(link)) {
            StringUtils.warn("No link for news " + source + " from " + eventSource);
            return;
        }
        ExternalBrowser.open(link);
    }
}
