/*
 * Component factory for the search results that creates one SearchWindow lazily and keeps it.
 * getWindow creates the window on first use while holding the factory's lock, show makes it
 * visible and hide hides it. refresh calls destroy on it, and reset drops the reference, so the
 * next getWindow builds a new window.
 */
package feature.search.ui;

import javax.swing.JComponent;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import trader.common.factory.ComponentFactory;
import trader.common.factory.FactoryContent;
import trader.common.factory.FactoryType;

public class SearchResultsFactory extends ComponentFactory {

    /**
     * Null until getWindow first runs, and again after reset. getContent returns it unchanged, so
     * it can be null.
     */
    private SearchWindow window;

    public SearchResultsFactory(ClientContext clientContext) {
        super(clientContext, "Search Results");
    }

    public void reset() {
        this.window = null;
    }

    @Override
    public void refresh() {
        int spacing = SearchWindow.getSpacing();
        SearchWindow w = this.window;
        if (spacing != 0) {
            if (w == null) {
                return;
            }

            w = this.window;
        }

        w.destroy();
    }

    /**
     * Goes through getWindow, so it creates the window if none exists yet.
     */
    public FilteredSearchField getResultFor(JComponent owner) {
        return this.getWindow().getResultField(owner);
    }

    public synchronized SearchWindow getWindow() {
        if (this.window == null) {
            this.window = new SearchWindow();
        }

        return this.window;
    }

    @Override
    public synchronized void show(SelectionContext context) {
        this.getWindow().setVisible(true);
    }

    public synchronized void hide() {
        int layoutMode = SearchWindow.getLayoutMode();
        SearchWindow w = this.window;
        if (layoutMode == 0) {
            if (w == null) {
                return;
            }

            w = this.getWindow();
        }

        w.setVisible(false);
    }

    @Override
    public FactoryContent getContent() {
        return this.window;
    }

    @Override
    public FactoryType getFactoryType() {
        return FactoryType.DEFAULT;
    }
}
