/*
 * Adapts the tile-based quote details panel to the QuoteDetailsUi contract: the constructor builds
 * one GraphicalQuoteDetailsPanel and places it in the center, and each overridden call forwards to
 * that panel. The details model and orientation are read from the panel, while layout, reload,
 * menu, visibility, font and teardown calls are passed on to it.
 */
package feature.quotedetails.graphical.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import feature.quotedetails.ui.QuoteDetailsUi;

import jclient.ClientContext;

import trader.quotedetails.QuoteDetailsContainer;
import trader.quotedetails.QuoteDetailsMenu;
import trader.quotedetails.QuoteDetailsTab;
import trader.tab.ActivatableContainer;

import veldaren.table.sparse.LayoutOrientation;

/** The quote details view made of tiles: it shows a graphical details panel. */
public class GraphicalDetailsUi extends QuoteDetailsUi {
    private static final long serialVersionUID = 1L;

    private final GraphicalQuoteDetailsPanel panel;

    public GraphicalDetailsUi(QuoteDetailsTab details, ClientContext clientContext) {
        this.panel = new GraphicalQuoteDetailsPanel(details, clientContext);
        add(panel, BorderLayout.CENTER);
    }

    public GraphicalQuoteDetailsPanel getPanel() {
        return panel;
    }

    @Override
    public QuoteDetailsContainer getDetailsModel() {
        return panel.getTileModel();
    }

    @Override
    public LayoutOrientation getOrientation() {
        return panel.getOrientation();
    }

    @Override
    public void updateLayout() {
        panel.layoutComponents();
    }

    @Override
    public void updateSize() {
        // Marks the panel's cached layout stale first, so the revalidate that follows lays it out
        // again at its new size.
        panel.invalidate();
        revalidate();
    }

    @Override
    public void reload() {
        panel.refreshData();
    }

    @Override
    public void setMenu(QuoteDetailsMenu menu) {
        panel.setDetails(menu);
    }

    @Override
    public void onContainerShown(ActivatableContainer tab, boolean visible) {
        // The panel learns of the tab change before it is told it is shown or hidden.
        panel.onTabSelected(tab, visible);
        if (visible) {
            panel.onShown();
        } else {
            panel.onHidden();
        }
    }

    @Override
    public void applyFont(Font font) {
        panel.setTableFont(font);
        // A new font changes the sizes the panel needs, so the size update runs after it.
        updateSize();
    }

    @Override
    public void refresh() {
        panel.refresh();
    }

    @Override
    public void destroy() {
        panel.destroy();
    }
}
