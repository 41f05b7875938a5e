package feature.rss;

import feature.webapp.WebLinkOpener;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.UIManager;

import jclient.Contract2;
import jclient.ContractUtils;

/**
 * Keeps the latest news story of each instrument for the news columns, and opens a story when its
 * cell is clicked. Unread stories show in bold. A contract's story is kept in its details' news
 * observer, the one the news columns read; a contract without details keeps it here by contract id.
 */
public final class NewsStore {
    /** Stands for "no news": rows without a story resolve to it, so callers compare by identity. */
    public static final NewsObserver NO_NEWS = new NewsObserver();

    private static final Map<Integer, NewsObserver> NEWS = new ConcurrentHashMap<>();

    private NewsStore() {
    }

    /** The news of the contract: its details' news observer, else one kept by contract id. */
    public static NewsObserver observerFor(Contract2 contract) {
        if (contract == null) {
            return NO_NEWS;
        }
        ContractUtils details = contract.getContractUtils();
        if (details != null && details.getNewsObserver() != null) {
            return details.getNewsObserver();
        }
        return NEWS.computeIfAbsent(contract.getConid(), id -> new NewsObserver());
    }

    /** Records a story received for the contract. */
    public static void onNews(Contract2 contract, NewsItem item) {
        if (contract != null && item != null) {
            observerFor(contract).setItem(item);
        }
    }

    /** Opens the story's link next to the clicked component and marks it read. */
    public static void openNews(NewsObserver observer, Object source) {
        if (observer == null || observer == NO_NEWS || !observer.isSet()) {
            return;
        }
        observer.setRead(true);
        Component component = source instanceof Component ? (Component) source : null;
        WebLinkOpener.openUrl(observer.getItem().getLink(), component);
    }

    /** The headline of the instrument's latest story; empty without one. */
    public static String getNewsText(Contract2 instrument) {
        NewsObserver observer = known(instrument);
        return observer.isAvailable() ? observer.getHeadline() : "";
    }

    public static String getNewsHeadline(Contract2 instrument) {
        return getNewsText(instrument);
    }

    /** When the instrument's latest story came out; null without one. */
    public static Date getNewsTime(Contract2 instrument) {
        NewsObserver observer = known(instrument);
        return observer.isAvailable() ? observer.getDate() : null;
    }

    /** Bold for an unread story, the given font otherwise. */
    public static Font getNewsFont(Contract2 instrument, Font font) {
        if (font == null) {
            return null;
        }
        NewsObserver observer = known(instrument);
        return observer.isAvailable() && !observer.isRead() ? font.deriveFont(Font.BOLD) : font.deriveFont(Font.PLAIN);
    }

    /** Greys a cell whose story cannot be shown and gives it the headline as its tip. */
    public static void styleNews(Component renderer, NewsObserver observer) {
        boolean shown = observer != null && observer != NO_NEWS && observer.isAvailable();
        if (!shown) {
            renderer.setForeground(UIManager.getColor("Label.disabledForeground"));
        }
        if (renderer instanceof JComponent) {
            ((JComponent) renderer).setToolTipText(shown ? observer.getHeadline() : null);
        }
    }

    /** The news recorded for the instrument, where observerFor keeps it; NO_NEWS without any. */
    private static NewsObserver known(Contract2 instrument) {
        if (instrument == null) {
            return NO_NEWS;
        }
        ContractUtils details = instrument.getContractUtils();
        NewsObserver observer = details != null && details.getNewsObserver() != null
                ? details.getNewsObserver() : NEWS.get(instrument.getConid());
        return observer == null ? NO_NEWS : observer;
    }
}
