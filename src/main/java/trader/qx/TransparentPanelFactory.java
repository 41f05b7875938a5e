package trader.qx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.watchlist.Watchlist;

import trader.tab.Tab;

/** A tab showing a watchlist page. The open ones are kept, so a watchlist can tell where it is shown. */
public class TransparentPanelFactory extends Tab {

    private static final List<TransparentPanelFactory> OPEN = new CopyOnWriteArrayList<>();

    public TransparentPanelFactory(QuoteMatrixContent content) {
        super(content);
        OPEN.add(this);
    }

    @Override
    public QuoteMatrixContent getContent() {
        return (QuoteMatrixContent) super.getContent();
    }

    /** The watchlist tabs open now. */
    public static List<TransparentPanelFactory> getOpenPanels() {
        return new ArrayList<>(OPEN);
    }

    /** Whether the tab shows the watchlist: its content is that watchlist's. */
    public boolean shows(Watchlist watchlist) {
        QuoteMatrixContent content = getContent();
        if (watchlist == null || content == null) {
            return false;
        }
        if (watchlist.getId() != null && content.getWatchlistId() == watchlist.getId().intValue()) {
            return true;
        }
        return watchlist.getContentId() != null && watchlist.getContentId().equals(content.getId());
    }

    /** Lays the tab out and draws it again after its watchlist changed. */
    public void refresh() {
        revalidate();
        repaint();
    }

    @Override
    public void destroy() {
        OPEN.remove(this);
        super.destroy();
    }
}
