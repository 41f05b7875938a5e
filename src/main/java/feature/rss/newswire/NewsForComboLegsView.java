package feature.rss.newswire;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.NewswirePageContent;
import belvalio.NewswirePageContent$News2SearchType;

import trader.common.tag.Tags;

/**
 * An open newswire view: the news page of its content (the contracts and sources of the page, or a
 * search the user saved), shown in a news panel with a header naming the search. The contract ids
 * of the content's search settings are applied to the view, which then shows the news of those
 * contracts once its panel is refreshed.
 */
public class NewsForComboLegsView implements ComboLeg {
    private NewswirePageContent content;
    private final NewsPanel newsPanel = new NewsPanel();
    private final List<Integer> conids = new CopyOnWriteArrayList<>();

    public NewsForComboLegsView(NewswirePageContent content) {
        this.content = content != null ? content : NewswirePageContent.createDefault();
        applyConids();
        updateHeader();
        updateControls();
    }

    /** The content of the page the view shows. */
    public NewswirePageContent getContent() {
        return content;
    }

    @Override
    public NewswirePageContent getPageContent() {
        return content;
    }

    /** The contract ids the view shows the news of, as last applied. */
    public List<Integer> getConids() {
        return Collections.unmodifiableList(conids);
    }

    /** Takes the contract ids of the content's search settings again; ids that are not numbers are skipped. */
    public void applyConids() {
        List<Integer> ids = new ArrayList<>();
        for (Object id : content.getSearchSettings().getConids()) {
            int conid = toConid(id);
            if (conid > 0 && !ids.contains(conid)) {
                ids.add(conid);
            }
        }
        conids.clear();
        conids.addAll(ids);
        newsPanel.markStale();
    }

    /** Names the shown search in the header: the saved search's name, else the news title. */
    public void updateHeader() {
        String name = isSavedSearch() ? content.getSearchSettings().getSavedSearchName() : null;
        newsPanel.setHeader(name != null && !name.isEmpty() ? name : Tags.NEWS.text());
    }

    /** The panel's controls work only while a saved search covers some contracts. */
    public void updateControls() {
        newsPanel.setControlsEnabled(!isSavedSearch() || !conids.isEmpty());
    }

    /** The panel the news are shown in. */
    public NewsPanel getNewsPanel() {
        return newsPanel;
    }

    @Override
    public void resetContent() {
        applyConids();
        newsPanel.markStale();
    }

    @Override
    public void refresh() {
        newsPanel.refresh();
    }

    private boolean isSavedSearch() {
        return content.getSearchType() == NewswirePageContent$News2SearchType.SAVED_SEARCH;
    }

    private static int toConid(Object id) {
        if (id instanceof Number) {
            return ((Number) id).intValue();
        }
        if (id != null) {
            try {
                return Integer.parseInt(id.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The panel of a news view: a header over the news. A refresh hands the view's news to its
     * loaders again (e.g. the list of headlines), then lays the panel out anew.
     */
    public static class NewsPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final JLabel header = new JLabel();
        private final List<Runnable> loaders = new CopyOnWriteArrayList<>();
        private volatile boolean stale = true;

        NewsPanel() {
            super(new BorderLayout());
            add(header, BorderLayout.NORTH);
        }

        public void addLoader(Runnable loader) {
            if (loader != null) {
                loaders.add(loader);
            }
        }

        public void removeLoader(Runnable loader) {
            loaders.remove(loader);
        }

        /** Whether the news shown are older than the view's settings. */
        public boolean isStale() {
            return stale;
        }

        void markStale() {
            stale = true;
        }

        void setHeader(String text) {
            header.setText(text);
        }

        void setControlsEnabled(boolean enabled) {
            for (java.awt.Component c : getComponents()) {
                if (c != header) {
                    c.setEnabled(enabled);
                }
            }
        }

        /** Loads the news again and shows them. */
        public void refresh() {
            stale = false;
            for (Runnable loader : loaders) {
                loader.run();
            }
            revalidate();
            repaint();
        }
    }
}
