package feature.advisorsetup.search;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.AbstractContent;

/**
 * The advisor search page of a window: its view (an AppContext showing the search) and the
 * content it saves, made on first use.
 */
public class SearchPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final SearchComponent view = new SearchComponent();
    private AdvisorSetupSearchContent content;

    public SearchPanel() {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
    }

    /** The component that shows the search. */
    public Component getContentComponent() {
        return view;
    }

    /** The page's content, made when the page has none yet. */
    public synchronized AbstractContent getOrMakeContent() {
        if (content == null) {
            content = new AdvisorSetupSearchContent();
        }
        return content;
    }

    /** Shows the allocation selected in the search view. */
    private static final class SearchComponent extends JPanel implements AppContext {
        private static final long serialVersionUID = 1L;

        private final SearchView searchView = new SearchView();
        private final JLabel selection = new JLabel();

        SearchComponent() {
            super(new BorderLayout());
            add(selection, BorderLayout.NORTH);
            searchView.getAllocationFilter().addListener(() -> {
                AllocationFilter filter = searchView.getAllocationFilter();
                selection.setText(filter.getName() == null ? "" : filter.getName() + " (" + filter.getTypeLabel() + ")");
            });
        }

        @Override
        public SearchView getSearchView() {
            return searchView;
        }
    }
}
